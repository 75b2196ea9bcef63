/*
 * Raised by a tools call when the FileRead step fails.
 */
package ibm.upgrader.tools;

public class FileReadException extends CBlewUpException {
	public FileReadException() {
		super();
	}

	public FileReadException(String message) {
		super(message);
	}
}
