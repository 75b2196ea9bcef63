/*
 * Raised by a tools call when the operation is not available on this platform.
 */
package ibm.upgrader.tools;

public class NotSupportedException extends CBlewUpException {
	public NotSupportedException() {
		super();
	}

	public NotSupportedException(String message) {
		super(message);
	}
}
