/*
 * An invisible component among the children of a FormattedPanel. When the FormattedLayout
 * reaches it, it calls format with itself, so that the Formatter can change the margins,
 * alignment, newlines and tabs of the components that follow.
 */
package com.ibm.formatter;

import java.awt.Component;

public abstract class Formatter extends Component {

	public Formatter() {
		setVisible(false);
	}

	public abstract void format(Formattable layout);
}
