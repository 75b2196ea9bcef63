/*
 * Raised by a tools call when the AccessDenied step fails.
 */
package ibm.upgrader.tools;

public class AccessDeniedException extends CBlewUpException {
	public AccessDeniedException() {
		super();
	}

	public AccessDeniedException(String message) {
		super(message);
	}
}
