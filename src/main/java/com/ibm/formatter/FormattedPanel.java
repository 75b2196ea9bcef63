/*
 * A Panel that lays out its children with a FormattedLayout and turns text into one TightLabel per
 * word, so the layout can wrap between words. setBoldFont and setItalicFont replace the panel
 * font, and later add(String) calls use the new font, while labels already added keep the font set
 * on them. FormattedLayout reads the preferred width and insets stored here when it sizes and
 * places the children.
 */
package com.ibm.formatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 *  <code>FormattedPanel</code> class is used to contain TightLabels.
 *  Tabstops may be set in order to
 *  specify multi-column text.
 *
 *@see        FormattedLayout
 *@see        TightLabel
 */
public class FormattedPanel extends Panel {

	/**
	 *  The default insets to use when creating a new FormattedPanel.
	 */
	static public Insets INSETS = new Insets(20, 0, 20, 0);

	/**
	 *
	 * The default font
	 */
	static public Font DEFAULT_FONT = new Font("TimesRoman", Font.PLAIN, 18);

	/**
	 *  Panel insets
	 */
	private Insets m_insets = INSETS;

	/**
	 *  The preferred Container width to use when laying out.
	 */
	private int m_preferredWidth;


	/**
	 *  Create a new <code>FormattedPanel</code>.
	 */
	public FormattedPanel() {
		setFont(DEFAULT_FONT);
		setLayout(new FormattedLayout());
	}


	/**
	 *  Set the preferred Container width to use when laying out.
	 */
	public void setPreferredWidth(int width) {
		// 0, the initial value, makes FormattedLayout use the panel's current width instead.
		m_preferredWidth = width;
	}


	/**
	 *  Get the preferred Container width to use when laying out.
	 */
	public int getPreferredWidth() {
		return m_preferredWidth;
	}


	/**
	 *  Gets the insets of this <code>FormattedPanel</code>.
	 *  @return     the insets of this <code>FormattedPanel</code>.
	 */
	public Insets getInsets() {
		// Returns the stored object itself. By default this is the shared static INSETS, so
		// changing its fields affects every panel still using it.
		return m_insets;
	}


	/**
	 *  Set the insets of this <code>FormattedPanel</code>.
	 *  @param      insets     the insets to be set
	 */
	public void setInsets(Insets insets) {
		m_insets = insets;
	}


	/**
	 *  Split the specified string into words using a StringTokenizer;
	 *  Add a new TightLabel for each of the words in the string.
	 *@param  s String to add.
	 *@see TightLabel
	 */
	public void add(String s) {
		add(s, getFont(), getForeground());
	}


	/**
	 *  Split the specified string into words using a StringTokenizer;
	 *  Add a new TightLabel for each of the words in the string.
	 *@param  s   String to add.
	 *@param  f   Font to use.
	 *@see TightLabel
	 */
	public void add(String s, Font f) {
		add(s, f, getForeground());
	}


	/**
	 *  Split the specified string into words using a StringTokenizer;
	 *  Add a new TightLabel for each of the words in the string.
	 *@param  s   String to add.
	 *@param  f   Font to use.
	 *@param  c   Color to use.
	 *@see TightLabel
	 */
	public void add(String s, Font f, Color c) {
		// The default StringTokenizer delimiters are space, tab, newline, carriage return and form
		// feed, so runs of whitespace collapse. An empty or blank string adds no labels.
		StringTokenizer st = new StringTokenizer(s);
		TightLabel m;
		while (st.hasMoreTokens()) {
			m = new TightLabel(st.nextToken(), f);
			// The font is set on the label itself, so the label keeps it when the panel font
			// changes later.
			m.setFont(f);
			m.setForeground(c);
			add(m);
		}
	}


	/**
	 *  Change the font weight to the state specified by <i>on</i>
	 */
	public void setBoldFont(boolean on) {
		// Derives a new font from the panel's current font and installs it; only words added
		// afterwards use it.
		FontDelta fontDelta = new FontDelta(getFont());
		fontDelta.setBold(on);
		setFont(fontDelta.getFont());
	}


	/**
	 *  Change the italic font weight to the state specified by <i>on</i>
	 */
	public void setItalicFont(boolean on) {
		FontDelta fontDelta = new FontDelta(getFont());
		fontDelta.setItalic(on);
		setFont(fontDelta.getFont());
	}
}
