/*
 * Turns key presses into scroll calls on the SuperScrollPane given at construction, so the pane
 * can be scrolled from the keyboard. Page Up and Page Down call the block scroll methods and the
 * arrow keys call the unit scroll methods. Home and End go to the top or bottom when Ctrl is held
 * and to the left or right edge when it is not. F1 makes the component held in Surfin.HELP_FRAME
 * visible, and any other key is ignored.
 */
package com.ibm.formatter;

import com.ibm.surfin.Surfin;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *  A <code>KeyAdapter</code> implented to allow keyboard support of an
 *  embedded ScrollPane.
 */
public class ScrollPaneKeyAdapter extends KeyAdapter {

	/**
	 *  The ScrollPane for this Adapter.
	 */
	private SuperScrollPane m_ssp;


	/**
	 *  Creates a ScrollPaneKeyAdapter for the specified SuperScrollPane.
	 *@param ssp The SuperScrollPane for which this adapter has been created.
	 */
	public ScrollPaneKeyAdapter(SuperScrollPane ssp) {
		m_ssp = ssp;
	}


	/**
	 *  Performs actions based on the key pressed:
	 *  <ol>
	 *  <li>PgUp:  Scroll up the size of the viewport
	 *  <li>PgDn:  Scroll down the size of the viewport
	 *  <li>Left:  Scroll left a fixed amount
	 *  <li>Right: Scroll right a fixed amount
	 *  <li>Up:    Scroll up a fixed amount
	 *  <li>Down:  Scroll down a fixed amount
	 *  <li>Ctrl-Home: Scroll to the top
	 *  <li>Home:  Scroll to the left edge
	 *  <li>Ctrl-End:  Scroll to the bottom
	 *  <li>End:   Scroll to the right edge
	 *  <li>F1:    Show the help frame
	 *  </ol>
	 */
	public void keyPressed(KeyEvent e) {
		// Only the key code is compared, so Ctrl changes the result only for Home and End.
		int k = e.getKeyCode();
		if (k == KeyEvent.VK_PAGE_UP) {
			m_ssp.blockScrollUp();
		} else if (k == KeyEvent.VK_PAGE_DOWN) {
			m_ssp.blockScrollDown();
		} else if (k == KeyEvent.VK_LEFT) {
			m_ssp.unitScrollLeft();
		} else if (k == KeyEvent.VK_RIGHT) {
			m_ssp.unitScrollRight();
		} else if (k == KeyEvent.VK_UP) {
			m_ssp.unitScrollUp();
		} else if (k == KeyEvent.VK_DOWN) {
			m_ssp.unitScrollDown();
		} else if (k == KeyEvent.VK_HOME) {
			// With Ctrl held, Home scrolls vertically to the top; without it, Home scrolls
			// horizontally to the left edge.
			if (e.isControlDown()) {
				m_ssp.scrollToTop();
			} else {
				m_ssp.scrollToLeftEdge();
			}
		} else if (k == KeyEvent.VK_END) {
			if (e.isControlDown()) {
				m_ssp.scrollToBottom();
			} else {
				m_ssp.scrollToRightEdge();
			}
		} else if (k == KeyEvent.VK_F1) {
			Surfin.HELP_FRAME.setVisible(true);
		}
	}
}
