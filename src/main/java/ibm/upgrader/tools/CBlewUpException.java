/*
 * Base of the tools exceptions: a tools call, or the native code behind it, could not complete.
 */
package ibm.upgrader.tools;

public class CBlewUpException extends Exception {
	public CBlewUpException() {
		super();
	}

	public CBlewUpException(String message) {
		super(message);
	}
}
