/*
 * Raised by a tools call when the RemoveDirectory step fails.
 */
package ibm.upgrader.tools;

public class RemoveDirectoryException extends CBlewUpException {
	public RemoveDirectoryException() {
		super();
	}

	public RemoveDirectoryException(String message) {
		super(message);
	}
}
