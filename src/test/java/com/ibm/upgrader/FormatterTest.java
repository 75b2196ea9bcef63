/*
 * Checks the formatter library and HTMLPanel lists by reading the sizes and positions the layout
 * gives. Most tests fill a FormattedPanel and call layOut, which lays it out at a fixed width
 * without showing a window. Word texts are read through reflection from TightLabel, which has no
 * getter for them. The scrolling test is the only one that opens a frame, and it drives
 * ScrollPaneKeyAdapter by calling keyPressed directly.
 */
package com.ibm.upgrader;

import static org.junit.Assert.*;

import com.ibm.formatter.FormattedLayout;
import com.ibm.formatter.FormattedPanel;
import com.ibm.formatter.Formattable;
import com.ibm.formatter.Formatter;
import com.ibm.formatter.ScrollPaneKeyAdapter;
import com.ibm.formatter.SuperScrollPane;
import com.ibm.formatter.TightLabel;
import com.ibm.surfin.Surfin;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import org.junit.Test;

public class FormatterTest
{
    /**
     * Sets the panel's size to its preferred size and calls doLayout directly, so every child has
     * its bounds without the panel ever being shown.
     */
    static void layOut(FormattedPanel panel, int width)
    {
        panel.setPreferredWidth(width);
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
    }

    /**
     * Reads the private m_text field by reflection; c must be a TightLabel, or f.get throws
     * IllegalArgumentException.
     */
    static String text(Component c) throws Exception
    {
        Field f = TightLabel.class.getDeclaredField("m_text");
        f.setAccessible(true);
        return (String) f.get(c);
    }

    @Test
    public void wordsWrapAtThePanelWidth()
    {
        FormattedPanel panel = new FormattedPanel();
        panel.add("one two three four five six seven eight nine ten eleven twelve");
        layOut(panel, 150);
        int rows = 0, lastY = -1;
        for (Component c : panel.getComponents())
        {
            // Each word must end within the 150-pixel width unless it starts a line at x 0.
            assertTrue(c.getX() + c.getWidth() <= 150 || c.getX() == 0);
            // Counts rows by changes in y, which relies on the children coming in reading order.
            if (c.getY() != lastY) { rows++; lastY = c.getY(); }
        }
        assertTrue(rows > 1);
        // Uses the first word's height as the height of a row, so the panel is expected to end 20
        // pixels below the top of its last row plus one row height.
        assertEquals(lastY + panel.getComponent(0).getHeight() + 20, panel.getHeight());
    }

    @Test
    public void formatterStartsAnIndentedLine()
    {
        FormattedPanel panel = new FormattedPanel();
        panel.add("first");
        panel.add(new Formatter() {
            public void format(Formattable layout) { layout.addNewline(); layout.moveMargins(40, 0); }
        });
        panel.add("second");
        panel.add(new Formatter() {
            // Takes back the 40-pixel indent, because the layout keeps its margins from one pass
            // to the next.
            public void format(Formattable layout) { layout.moveMargins(-40, 0); }
        });
        layOut(panel, 400);
        // Index 2 skips the Formatter at index 1. The second word must sit at x 40, directly below
        // the first word.
        Component first = panel.getComponent(0), second = panel.getComponent(2);
        assertEquals(0, first.getX());
        assertEquals(40, second.getX());
        assertEquals(first.getY() + first.getHeight(), second.getY());
    }

    @Test
    public void newlinesBeforeTheFirstWordCountOnceAndAHiddenPanelStaysHidden()
    {
        FormattedPanel panel = new FormattedPanel();
        for (int i = 0; i < 2; i++)
            panel.add(new Formatter() {
                public void format(Formattable layout) { layout.addNewline(); }
            });
        panel.add("word");
        panel.setVisible(false);
        layOut(panel, 400);
        Component word = panel.getComponent(2);
        // The two Formatters come before the word at indices 0 and 1. The test expects the word to
        // start two LINE_HEIGHTs below the top inset, and expects the layout to leave the hidden
        // panel hidden.
        assertEquals(FormattedPanel.INSETS.top + 2 * FormattedLayout.LINE_HEIGHT, word.getY());
        assertEquals(word.getY() + word.getHeight() + FormattedPanel.INSETS.bottom, panel.getHeight());
        assertFalse(panel.isVisible());
    }

    @Test
    public void boldAndItalicApplyToLaterWordsOnly()
    {
        FormattedPanel panel = new FormattedPanel();
        panel.setBoldFont(true);
        panel.add("bold");
        panel.setBoldFont(false);
        panel.setItalicFont(true);
        panel.add("italic");
        // Each word keeps the font that was set when it was added, so turning bold off afterwards
        // does not change the first word.
        assertTrue(panel.getComponent(0).getFont().isBold());
        assertFalse(panel.getComponent(0).getFont().isItalic());
        assertFalse(panel.getComponent(1).getFont().isBold());
        assertTrue(panel.getComponent(1).getFont().isItalic());
        assertEquals(FormattedPanel.DEFAULT_FONT.getSize(), panel.getComponent(1).getFont().getSize());
    }

    @Test
    public void listsNumberOrBulletIndentedItems() throws Exception
    {
        HTMLPanel panel = new HTMLPanel();
        // UnorderedList(1) is expected to use BULLETS index 1, which is "o".
        List ordered = new OrderedList(), unordered = new UnorderedList(1);
        for (int i = 0; i < 3; i++)
        {
            ordered.tag_li(panel);
            panel.add("item");
        }
        unordered.tag_li(panel);
        layOut(panel, 400);
        // Each item takes three children: the Formatter and the mark that addListItem adds, then
        // the word. So the marks are at indices 1, 4, 7 and 10.
        assertEquals("1.", text(panel.getComponent(1)));
        assertEquals("2.", text(panel.getComponent(4)));
        assertEquals("3.", text(panel.getComponent(7)));
        assertEquals("o", text(panel.getComponent(10)));
        assertEquals(HTMLPanel.LIST_INDENT, panel.getComponent(4).getX());
        assertTrue(panel.getComponent(4).getY() > panel.getComponent(1).getY());
    }

    @Test
    public void keysScrollThePane() throws Exception
    {
        SuperScrollPane pane = new SuperScrollPane();
        Panel big = new Panel();
        big.setPreferredSize(new java.awt.Dimension(1000, 1000));
        pane.add(big);
        Frame frame = new Frame();
        frame.add(pane);
        frame.setSize(200, 200);
        // The frame is shown so that the viewport has a real size to scroll by.
        frame.setVisible(true);
        try
        {
            ScrollPaneKeyAdapter keys = new ScrollPaneKeyAdapter(pane);
            press(keys, pane, KeyEvent.VK_DOWN, 0);
            assertEquals(SuperScrollPane.UNIT, pane.getScrollPosition().y);
            press(keys, pane, KeyEvent.VK_PAGE_DOWN, 0);
            // PAGE_DOWN moves by one viewport height on top of the earlier UNIT, which is 15
            // pixels.
            assertEquals(SuperScrollPane.UNIT + pane.getViewportSize().height, pane.getScrollPosition().y);
            press(keys, pane, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
            // Ctrl+End asks for y 1000, and ScrollPane bounds the position to the child height
            // minus the viewport height.
            assertEquals(1000 - pane.getViewportSize().height, pane.getScrollPosition().y);
            press(keys, pane, KeyEvent.VK_END, 0);
            // End without Ctrl goes to the right edge, bounded the same way in x.
            assertEquals(1000 - pane.getViewportSize().width, pane.getScrollPosition().x);
            press(keys, pane, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
            assertEquals(0, pane.getScrollPosition().y);
            press(keys, pane, KeyEvent.VK_F1, 0);
            assertTrue(Surfin.HELP_FRAME.isVisible());
        }
        finally { frame.dispose(); Surfin.HELP_FRAME.dispose(); }
    }

    static void press(ScrollPaneKeyAdapter keys, Component c, int code, int modifiers)
    {
        // Calls the adapter directly rather than posting to the event queue, so the scroll has
        // already happened when press returns.
        keys.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }
}
