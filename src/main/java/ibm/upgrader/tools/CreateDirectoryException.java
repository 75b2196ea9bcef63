/*
 * Raised by a tools call when the CreateDirectory step fails.
 */
package ibm.upgrader.tools;

public class CreateDirectoryException extends CBlewUpException {
	public CreateDirectoryException() {
		super();
	}

	public CreateDirectoryException(String message) {
		super(message);
	}
}
