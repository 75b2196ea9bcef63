/*
 * One word of a FormattedPanel, sized to the width and height of its text in its font and one
 * space after it, with no other padding, so that the FormattedLayout can wrap between words.
 */
package com.ibm.formatter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TightLabel extends Component {

	private String m_text;

	public TightLabel(String text, Font font) {
		m_text = text;
		setFont(font);
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(fm.stringWidth(m_text) + fm.charWidth(' '), fm.getHeight());
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g) {
		g.setFont(getFont());
		g.setColor(getForeground());
		g.drawString(m_text, 0, g.getFontMetrics().getAscent());
	}
}
