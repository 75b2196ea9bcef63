/*
 * Arranges a container's visible children in rows from left to right, wrapping a component to a
 * new row when it would pass the available width, and lets invisible Formatter children change the
 * layout partway through a pass. preferredLayoutSize and layoutContainer walk the children in the
 * same order with the same wrapping rules. Each Formatter they reach is handed this object and may
 * call the Formattable methods, which change pending newlines, alignment and margins for the rows
 * that follow. layoutContainer places each finished row through moveComponents, which applies the
 * horizontal alignment and the vertical alignment in m_valign. Each pass resets alignment and
 * pending newlines but reads the margin fields as they stand.
 */
package com.ibm.formatter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.ScrollPane;

/**
 *  FormattedLayout functions similar to FlowLayout in that components
 *  flow from left to right, and wrap to the next line when they run out of room.
 *  The difference is that text is glued onto the previous Component if there is
 *  room on that previous line, otherwise the word is wrapped.  This avoids 
 *  the word-shearing problem associated with using FlowLayout with Labels.
 *  Since this layout is designed for text, other enhancements have been added,
 *  such as tabs, newline, justification, margins, and extendable vertical
 *  alignment.
 *
 *@see        Formattable
 */
public class FormattedLayout implements LayoutManager, Formattable {

	/**
	 *  Includes constants which specify the alignment of this layout.
	 *  The default alignment is <code>LEFT</code>.
	 */
	static public final int LEFT = 0, CENTER = 1, RIGHT = 2;

	/**
	 *  Includes constants which specify the vertical alignment of this layout.
	 *  The default alignment is <code>TOP</code>.
	 */
	static public final int TOP = 0, BOTTOM = 2;

	/**
	 *  The tab width to use when generating tabstops
	 */
	static public int TAB_WIDTH = 10;


	/**
	 *  The line height to use when generating vertical space
	 */
	static public int LINE_HEIGHT = 15;


	/**
	 *  This <code>FlowLayout</code>'s vertical alignment.
	 *  The default alignment is <code>BOTTOM</code>.
	 */
	private int m_valign = BOTTOM;

	/**
	 *  This <code>FlowLayout</code>'s alignment.
	 *  The default alignment is <code>LEFT</code>.
	 */
	private int m_align;


	/**
	 *  This <code>FlowLayout</code>'s horizontal gap between components.
	 *  The default gap is 0.
	 */
	private int m_hgap;


	/**
	 *  This <code>FlowLayout</code>'s vertical gap between components.
	 *  The default gap is 0.
	 */
	private int m_vgap;


	/**
	 *  This <code>FlowLayout</code>'s left margin.
	 *  The default left margin is 0.
	 */
	private int m_leftMargin;


	/**
	 *  This <code>FlowLayout</code>'s right margin.
	 *  The default right margin is 0.
	 */
	private int m_rightMargin;


	/**
	 *  This <code>FlowLayout</code>'s tabstops.
	 */
	private int[] m_tabs = new int[0];


	/**
	 *  Newline's to add when placing the next Component
	 */
	private int m_newLines = -1;


	/**
	 *  Tab the next word to add
	 */
	private int m_tab;


	/**
	 *  Current y position when laying out.
	 */
	private int m_yPos;


	/**
	 *  Creates a new FormattedLayout with a default
	 *  alignment of LEFT and the default horizontal and
	 *  vertical gaps.
	 */
	public FormattedLayout() {
		this(LEFT, 0, 0);
	}


	/**
	 *  Creates a new FormattedLayout with the specified
	 *  alignment and a default horizontal and vertical
	 *  gap of 0.
	 *@param  align  Alignment.
	 */
	public FormattedLayout(int align) {
		this(align, 0, 0);
	}


	/**
	 *  Creates a new FormattedLayout with the specified
	 *  alignment and the specified horizontal and vertical gaps.
	 *@param  align  Alignment.
	 *@param  hgap   Horizontal gap between components.
	 *@param  vgap   Vertical gap between components.
	 */
	public FormattedLayout(int align, int hgap, int vgap) {
		m_align = align;
		m_hgap = hgap;
		m_vgap = vgap;
	}


	/**
	 *  Set tabstops for this FlowLayout.
	 *
	 *@param  tabStops  Tabstops as pixel values.
	 */
	public void setTabs(int[] tabStops) {
		// Stores the caller's array itself rather than a copy, so later changes to that array are
		// seen here, and getTabs returns the same array.
		m_tabs = tabStops;
	}


	/**
	 *  Get tabstops for this FlowLayout.
	 *
	 *@return    tabStops  Tabstops as pixel values.
	 */
	public int[] getTabs() {
		return m_tabs;
	}


	/**
	 *  Move the margins for this FlowLayout.
	 *
	 *@param  left   Pixel value to move the left   margin.
	 *@param  right  Pixel value to move the right  margin.
	 */
	public void moveMargins(int left, int right) {
		// Adds to the current margins instead of replacing them, so a Formatter can indent by 20
		// and undo it later with -20. The layout reads the new values when the next row starts or
		// while the current row is still empty.
		m_leftMargin += left;
		m_rightMargin += right;
	}


	/**
	 *  Set margins for this FlowLayout.
	 *
	 *@param  left   Pixel value for the left   margin.
	 *@param  right  Pixel value for the right  margin.
	 */
	public void setMargins(int left, int right) {
		m_leftMargin = left;
		m_rightMargin = right;
	}


	/**
	 *  Get the left margin for this FlowLayout.
	 *
	 *@return    The left margin for this FlowLayout in pixels.
	 */
	public int getLeftMargin() {
		return m_leftMargin;
	}


	/**
	 *  Get the right margin for this FlowLayout.
	 *
	 *@return    The right margin for this FlowLayout in pixels.
	 */
	public int getRightMargin() {
		return m_rightMargin;
	}


	/**
	 *  Generate a newline.
	 */
	public void addNewline() {
		// m_newLines counts pending line breaks and starts at -1 for none. One call makes it 0,
		// which only forces the next visible component onto a new row. Each further call adds one
		// empty LINE_HEIGHT gap.
		++m_newLines;
	}


	/**
	 *  Generate newlines.
	 */
	public void addNewline(int lines) {
		m_newLines += lines;
	}


	/**
	 *  Goto the next tabstop.
	 */
	public void tab() {
		++m_tab;
	}


	/**
	 *  Goto the next tabstop.
	 */
	public void tab(int tabs) {
		m_tab += tabs;
	}


	/**
	 *  Move the cursor vertically.
	 */
	public void vtab(int pixels) {

	}


	/**
	 *  Gets the alignment for this FlowLayout.  Possible values are
	 *  <code>FlowLayout.LEFT</code>, <code>FlowLayout.RIGHT</code>,
	 *  or <code>FlowLayout.CENTER</code>.
	 *@return    The alignment value of this layout.
	 */
	public int getAlignment() {
		return m_align;
	}


	/**
	 *  Sets the alignment for this FlowLayout. Possible values are
	 *  <code>FlowLayout.LEFT</code>, <code>FlowLayout.RIGHT</code>,
	 *  or <code>FlowLayout.CENTER</code>.
	 *
	 *@param  align  The alignment value.
	 */
	public void setAlignment(int align) {
		m_align = align;
	}


	/**
	 *  Gets the horizontal gap between components.
	 *@return    The horizontal gap between components.
	 */
	public int getHgap() {
		return m_hgap;
	}


	/**
	 *  Sets the horizontal gap between components to the specified value.
	 *
	 *@param  hgap  The horizontal gap between components.
	 */
	public void setHgap(int hgap) {
		m_hgap = hgap;
	}


	/**
	 *  Gets the vertical gap between components.
	 *@return    The vertical gap between components.
	 */
	public int getVgap() {
		return m_vgap;
	}


	/**
	 *  Sets the vertical gap between components to the specified value.
	 *
	 *@param  vgap  The vertical gap between components.
	 */
	public void setVgap(int vgap) {
		m_vgap = vgap;
	}


	/**
	 *  Get the current Y position.
	 */
	public int getY() {
		// Holds the top of the row being built during layoutContainer, so a Formatter calling this
		// from format sees the running position; preferredLayoutSize does not update it.
		return m_yPos;
	}


	/**
	 *  Adds the specified component with the specified
	 *  name to the layout.
	 *@param  name  The name of the component.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}


	/**
	 *  Removes the specified component from the layout.
	 *@param  c  The component to remove.
	 */
	public void removeLayoutComponent(Component c) {
	}


	/**
	 *  Returns the preferred dimensions for this layout given the
	 *  <i>visible</i> components in the specified target container.
	 *
	 *@param  target  The component which needs to be laid out
	 *@see            Container
	 *@see            #minimumLayoutSize
	 */
	public Dimension preferredLayoutSize(Container target) {
		int right = 0;
		// The cast requires the target to be a FormattedPanel. The vertical scrollbar width is
		// subtracted whenever the parent is a ScrollPane, so the text wraps inside the area beside
		// the bar.
		int width = ((FormattedPanel)target).getPreferredWidth();

		/*
		 *  If my Parent is a ScrollPane, then subtract
		 *  the scrollbar's width
		 */
		Container parent = target.getParent();
		if (parent instanceof ScrollPane)
			right = ((ScrollPane)parent).getVScrollbarWidth();
		// A preferred width of 0, the panel's initial value, falls back to the container's current
		// width.
		if (width == 0)
			width = target.getSize().width;
		return preferredLayoutSize(target, width - right);
	}


	/**
	 *  Returns the preferred dimensions for this layout given the
	 *  <i>visible</i> components in the specified target container.
	 *
	 *@param  target  The component which needs to be laid out
	 *@see            Container
	 *@see            #minimumLayoutSize
	 */
	public Dimension preferredLayoutSize(Container target, int width) {
		Insets insets = target.getInsets();
		// avail is the inner width less the insets and one hgap on each side. avail2 also removes
		// the margins and is recomputed whenever a row starts, because a Formatter may have moved
		// them.
		int avail = width - insets.left - insets.right - (m_hgap * 2);
		int x = 0, y = insets.top + m_vgap;
		int rowh = 0, nmembers = target.getComponentCount();
		int avail2 = avail - m_leftMargin - m_rightMargin;
		// These resets stop formatter effects from an earlier pass carrying into this one;
		// alignment starts at LEFT until a Formatter sets it again.
		m_newLines = -1;
		m_align = LEFT;
		for (int j = 0; j < nmembers; j++) {
			Component m = target.getComponent(j);
			if (m.isVisible()) {
				Dimension d = m.getPreferredSize();
				// The returned width grows to the widest single component, so one that cannot fit
				// still reports its full width.
				width = Math.max(width, d.width);
				// x != 0 keeps the first component of a row on that row even when it is wider than
				// avail2, so an oversized word sits alone on its row. A pending newline
				// (m_newLines >= 0) forces a break even when there is room.
				if ((x != 0 && x + d.width > avail2) || m_newLines >= 0) {
					x = d.width;
					// Example: with vgap 0, a row 20 high and three addNewline calls (m_newLines
					// 2), y advances by 20 + 2 * 15 = 50.
					y += m_vgap + rowh;
					if (m_newLines > 0)
						y += (m_newLines * LINE_HEIGHT);
					m_newLines = -1;
					rowh = d.height;
					// The new row uses the margins in force when it starts.
					avail2 = avail - m_leftMargin - m_rightMargin;
				} else {
					if (x > 0)
						x += m_hgap;
					x += d.width;
					rowh = Math.max(rowh, d.height);
				}
			} else {
				// Invisible children take no space. A Formatter among them runs at this point in
				// the sequence, so its settings apply only to what follows.
				if (m instanceof Formatter)
					((Formatter)m).format(this);
				// While the current row is still empty, the formatter's margins apply to that row
				// directly. Pending newlines add (m_newLines + 1) * LINE_HEIGHT at once, for
				// example 15 for a single addNewline, and are then cleared.
				if (x == 0) {
					if (m_newLines > -1)
						y += ((m_newLines + 1) * LINE_HEIGHT);
					m_newLines = -1;
					avail2 = avail - m_leftMargin - m_rightMargin;
				}
			}
		}
		// Newlines still pending after the last child add height, so trailing breaks make the
		// panel taller.
		if (m_newLines > -1)
			y += ((m_newLines + 1) * LINE_HEIGHT);
		// The last row's height is not yet in y, so rowh is added here together with the bottom
		// inset and the gap.
		return new Dimension(width, y + insets.bottom + m_vgap + rowh);
	}


	/**
	 *  Returns the minimum dimensions needed to layout the <i>visible</i>
	 *  components contained in the specified target container.
	 *@param  target  The component which needs to be laid out
	 *@see            #preferredLayoutSize
	 */
	public Dimension minimumLayoutSize(Container target) {
		// The minimum equals the preferred size, so the container always asks for the full wrapped
		// height.
		return preferredLayoutSize(target);
	}


	/**
	 *  Move the specified Components according to the specified alignment
	 */
	private void moveComponents(Container target, int x0, int y, int right, int rowh, int start, int end, int align) {
		int x = x0;
		/*
		 *  Calculate layout space available
		 */
		switch (align) {
			case CENTER:
				x += right / 2;
				break;

			case RIGHT:
				x += right;
				break;
		}

		for (int i = start; i < end; i++) {
			Component m = target.getComponent(i);
			if (m.isVisible()) {
				// BOTTOM, the default, lines up the bottom edges of mixed-height components.
				// Example: with rowh 20, a component 14 high is placed 6 pixels below the row top.
				// TOP lines up the tops and CENTER centres each component in the row.
				switch (m_valign) {
					case TOP:
						m.setLocation(x, y);
						break;

					case CENTER:
						m.setLocation(x, y + (rowh - m.getSize().height) / 2);
						break;

					case BOTTOM:
						m.setLocation(x, y + rowh - m.getSize().height);
						break;
				}
				// Advances by the size that layoutContainer set from each component's preferred
				// size before calling here.
				x += m_hgap + m.getSize().width;
			}
		}
	}


	/**
	 *  Lays out the container. This method lets each component take
	 *  its preferred size by reshaping the components in the
	 *  target container in order to satisfy the alignment of
	 *  this <code>FlowLayout</code> object.
	 *@param  target  The specified component being laid out.
	 *@see            Container
	 */
	public void layoutContainer(Container target) {
		// The container stays hidden while its children are moved and gets its own visibility back
		// at the end of the pass.
		boolean visible = target.isVisible();
		target.setVisible(false);

		Dimension pd;
		Insets insets = target.getInsets();
		// maxwidth is based on the container's actual width, not on the preferred width that
		// preferredLayoutSize uses.
		int maxwidth = target.getSize().width - (insets.left + insets.right + m_hgap * 2);
		int nmembers = target.getComponentCount();
		int x = 0, rowh = 0, start = 0;
		m_yPos = insets.top + m_vgap;
		int lm = 0, avail = maxwidth - m_leftMargin - m_rightMargin;
		int align = LEFT;
		lm = m_leftMargin;
		m_newLines = -1;
		m_align = LEFT;
		for (int j = 0; j < nmembers; j++) {
			Component m = target.getComponent(j);
			if (m.isVisible()) {
				pd = m.getPreferredSize();
				// Each component is given its preferred size before placement, and moveComponents
				// later reads these sizes.
				m.setSize(pd.width, pd.height);
				if ((x != 0 && x + pd.width > avail) || m_newLines >= 0) {
					// The finished row [start, j) is placed before lm and align are updated, so it
					// keeps the margin and alignment it was built with. avail - x is its leftover
					// width.
					moveComponents(target, insets.left + m_hgap + lm, m_yPos, avail - x, rowh, start, j, align);
					x = pd.width;
					m_yPos += m_vgap + rowh;
					if (m_newLines > 0)
						m_yPos += (m_newLines * LINE_HEIGHT);
					m_newLines = -1;
					rowh = pd.height;
					start = j;
					align = m_align;
					lm = m_leftMargin;
					avail = maxwidth - lm - m_rightMargin;
				} else {
					if (x > 0)
						x += m_hgap;
					x += pd.width;
					rowh = Math.max(rowh, pd.height);
				}
			} else {
				if (m instanceof Formatter)
					((Formatter)m).format(this);
				if (x == 0) {
					if (m_newLines > -1)
						m_yPos += ((m_newLines + 1) * LINE_HEIGHT);
					m_newLines = -1;
					align = m_align;
					lm = m_leftMargin;
					avail = maxwidth - lm - m_rightMargin;
				}
			}
		}
		// The loop never places the last row, so this call places the children from start to the
		// end; moveComponents skips any invisible ones among them.
		moveComponents(target, insets.left + m_hgap + lm, m_yPos, avail - x, rowh, start, nmembers, align);

		target.setVisible(visible);
	}


	/**
	 *  Returns the String representation of this FlowLayout's values.
	 *@return    A string representation of this FlowLayout object.
	 */
	public String toString() {
		// Reports the alignment left by the last pass, since formatters change m_align during
		// layout. An alignment value other than the three constants leaves the align part out.
		String str = "";
		switch (m_align) {
			case LEFT:
				str = ",align=left";
				break;
			case CENTER:
				str = ",align=center";
				break;
			case RIGHT:
				str = ",align=right";
				break;
		}
		return getClass().getName() + "[hgap=" + m_hgap + ",vgap=" + m_vgap + str + "]";
	}
}
