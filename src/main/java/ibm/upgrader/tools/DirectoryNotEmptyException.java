/*
 * Raised when a directory cannot be removed because it still holds files.
 */
package ibm.upgrader.tools;

public class DirectoryNotEmptyException extends RemoveDirectoryException {
	public DirectoryNotEmptyException() {
		super();
	}

	public DirectoryNotEmptyException(String message) {
		super(message);
	}
}
