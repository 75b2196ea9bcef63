/*
 * The upgrader's help browser. HELP_FRAME is the window that F1 shows; it holds the help text.
 */
package com.ibm.surfin;

import java.awt.Frame;
import java.awt.Label;

public class Surfin {

	public static Frame HELP_FRAME = createHelpFrame();

	private static Frame createHelpFrame() {
		Frame f = new Frame("Help");
		f.add(new Label("Use the arrow keys, Page Up, Page Down, Home and End to scroll."));
		f.pack();
		return f;
	}
}
