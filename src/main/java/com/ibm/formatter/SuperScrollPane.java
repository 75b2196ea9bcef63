/*
 * A ScrollPane that can be scrolled by a unit or a block in each direction and to each edge,
 * as ScrollPaneKeyAdapter asks for keys. A block is the size of the viewport.
 */
package com.ibm.formatter;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.ScrollPane;

public class SuperScrollPane extends ScrollPane {

	/** Pixels of one unit scroll. */
	public static int UNIT = 15;

	private void scrollBy(int dx, int dy) {
		Point p = getScrollPosition();
		setScrollPosition(p.x + dx, p.y + dy);
	}

	public void blockScrollUp() {
		scrollBy(0, -getViewportSize().height);
	}

	public void blockScrollDown() {
		scrollBy(0, getViewportSize().height);
	}

	public void unitScrollLeft() {
		scrollBy(-UNIT, 0);
	}

	public void unitScrollRight() {
		scrollBy(UNIT, 0);
	}

	public void unitScrollUp() {
		scrollBy(0, -UNIT);
	}

	public void unitScrollDown() {
		scrollBy(0, UNIT);
	}

	public void scrollToTop() {
		setScrollPosition(getScrollPosition().x, 0);
	}

	public void scrollToBottom() {
		setScrollPosition(getScrollPosition().x, getChildSize().height);
	}

	public void scrollToLeftEdge() {
		setScrollPosition(0, getScrollPosition().y);
	}

	public void scrollToRightEdge() {
		setScrollPosition(getChildSize().width, getScrollPosition().y);
	}

	private Dimension getChildSize() {
		return getComponentCount() == 0 ? new Dimension() : getComponent(0).getSize();
	}
}
