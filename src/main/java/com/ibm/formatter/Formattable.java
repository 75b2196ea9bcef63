package com.ibm.formatter;

/**
 *  A set of methods that allow the behavior of a FormattedLayout to be
 *  changed on the fly.  When the FormattedLayout lays out a Container,
 *  each invisible Formatter Component in it is handed the layout and can
 *  call these methods to alter the layout of the Components that follow.
 *
 *@see        FormattedLayout
 *@see        Formatter
 */
public interface Formattable {

	/**
	 *  Set tabstops for this FlowLayout.
	 *
	 *@param  tabStops  Tabstops as pixel values.
	 */
	public void setTabs(int[] tabStops);


	/**
	 *  Get tabstops for this FlowLayout.
	 *
	 *@return    tabStops  Tabstops as pixel values.
	 */
	public int[] getTabs();


	/**
	 *  Move the margins for this FlowLayout.
	 *
	 *@param  left   Pixel value to move the left   margin.
	 *@param  right  Pixel value to move the right  margin.
	 */
	public void moveMargins(int left, int right);


	/**
	 *  Set margins for this FlowLayout.
	 *
	 *@param  left   Pixel value for the left   margin.
	 *@param  right  Pixel value for the right  margin.
	 */
	public void setMargins(int left, int right);


	/**
	 *  Get the left margin for this FlowLayout.
	 *
	 *@return    The left margin for this FlowLayout in pixels.
	 */
	public int getLeftMargin();


	/**
	 *  Get the right margin for this FlowLayout.
	 *
	 *@return    The right margin for this FlowLayout in pixels.
	 */
	public int getRightMargin();


	/**
	 *  Set the alignment for this FlowLayout.
	 *
	 *@param  align  The alignment of this FlowLayout.
	 */
	public void setAlignment(int align);


	/**
	 *  Get the alignment for this FlowLayout.
	 *
	 *@return    The alignment of this FlowLayout.
	 */
	public int getAlignment();


	/**
	 *  Get the current Y position.
	 */
	public int getY();


	/**
	 *  Generate a newline.
	 */
	public void addNewline();


	/**
	 *  Generate newlines.
	 */
	public void addNewline(int lines);


	/**
	 *  Goto the next tabstop.
	 */
	public void tab();


	/**
	 *  Goto the next tabstop.
	 */
	public void tab(int tabs);


	/**
	 *  Move the cursor vertically.
	 */
	public void vtab(int pixels);
}
