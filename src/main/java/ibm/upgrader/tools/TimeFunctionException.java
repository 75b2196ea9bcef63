/*
 * Raised by a tools call when the TimeFunction step fails.
 */
package ibm.upgrader.tools;

public class TimeFunctionException extends CBlewUpException {
	public TimeFunctionException() {
		super();
	}

	public TimeFunctionException(String message) {
		super(message);
	}
}
