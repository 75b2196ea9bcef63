/*
 * Raised by a tools call when the FileCopy step fails.
 */
package ibm.upgrader.tools;

public class FileCopyException extends CBlewUpException {
	public FileCopyException() {
		super();
	}

	public FileCopyException(String message) {
		super(message);
	}
}
