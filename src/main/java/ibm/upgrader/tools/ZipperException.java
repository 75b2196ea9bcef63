/*
 * Raised by a tools call when a zip entry cannot be extracted.
 */
package ibm.upgrader.tools;

public class ZipperException extends CBlewUpException {
	public ZipperException() {
		super();
	}

	public ZipperException(String message) {
		super(message);
	}
}
