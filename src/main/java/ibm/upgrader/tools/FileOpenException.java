/*
 * Raised by a tools call when the FileOpen step fails.
 */
package ibm.upgrader.tools;

public class FileOpenException extends CBlewUpException {
	public FileOpenException() {
		super();
	}

	public FileOpenException(String message) {
		super(message);
	}
}
