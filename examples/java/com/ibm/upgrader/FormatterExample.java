/*
 * Example of the text-layout library: a window with a FormattedPanel (an HTMLPanel) in a
 * SuperScrollPane, holding a paragraph that wraps, a bold and an italic run, a Formatter that
 * indents and one that starts a new line, an ordered and an unordered list, and the
 * ScrollPaneKeyAdapter on the pane (Page Up/Down, arrows, Home/End, F1).
 *   java -cp target/classes com.ibm.upgrader.FormatterExample
 */
package com.ibm.upgrader;

import com.ibm.formatter.Formattable;
import com.ibm.formatter.Formatter;
import com.ibm.formatter.ScrollPaneKeyAdapter;
import com.ibm.formatter.SuperScrollPane;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class FormatterExample
{
    public static void main(String[] args)
    {
        HTMLPanel panel = new HTMLPanel();
        panel.setPreferredWidth(360);
        panel.add("This paragraph is long enough to wrap between its words at the width"
                  + " of the panel, line after line.");
        panel.setBoldFont(true);
        panel.add("Bold words,");
        panel.setBoldFont(false);
        panel.setItalicFont(true);
        panel.add("italic words.");
        panel.setItalicFont(false);
        panel.add(new Formatter() {
            public void format(Formattable layout)
            {
                layout.addNewline();
                layout.moveMargins(40, 0);
            }
        });
        panel.add("This line is indented by a Formatter.");
        panel.add(new Formatter() {
            public void format(Formattable layout)
            {
                layout.addNewline(2);
                layout.moveMargins(-40, 0);
            }
        });
        panel.add("A Formatter started this line.");
        List ordered = new OrderedList();
        List unordered = new UnorderedList(0);
        for (int i = 0; i < 3; i++)
        {
            ordered.tag_li(panel);
            panel.add("Numbered item");
        }
        for (int i = 0; i < 3; i++)
        {
            unordered.tag_li(panel);
            panel.add("Bulleted item");
        }
        panel.add(new Formatter() {
            public void format(Formattable layout)
            {
                // The layout keeps its margins from one pass to the next: the end of the lists
                // sets them back to where the panel starts.
                layout.setMargins(0, 0);
            }
        });
        SuperScrollPane pane = new SuperScrollPane();
        pane.add(panel);
        ScrollPaneKeyAdapter keys = new ScrollPaneKeyAdapter(pane);
        pane.addKeyListener(keys);
        panel.addKeyListener(keys);
        Frame frame = new Frame("Formatter example");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        frame.add(pane);
        frame.setSize(420, 300);
        frame.setVisible(true);
        panel.requestFocus();
    }
}
