/*
 * Raised by a tools call when the PathNotFound step fails.
 */
package ibm.upgrader.tools;

public class PathNotFoundException extends CBlewUpException {
	public PathNotFoundException() {
		super();
	}

	public PathNotFoundException(String message) {
		super(message);
	}
}
