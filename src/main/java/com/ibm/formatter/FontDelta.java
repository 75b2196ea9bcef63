/*
 * Derives a font from a base font by switching its bold and italic style on or off, keeping its
 * name and size.
 */
package com.ibm.formatter;

import java.awt.Font;

public class FontDelta {

	private Font m_font;
	private int m_style;

	public FontDelta(Font font) {
		m_font = font;
		m_style = font.getStyle();
	}

	public void setBold(boolean on) {
		m_style = on ? (m_style | Font.BOLD) : (m_style & ~Font.BOLD);
	}

	public void setItalic(boolean on) {
		m_style = on ? (m_style | Font.ITALIC) : (m_style & ~Font.ITALIC);
	}

	public Font getFont() {
		return m_font.deriveFont(m_style);
	}
}
