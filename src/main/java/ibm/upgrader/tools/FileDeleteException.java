/*
 * IOException subtype that just passes its message to the parent constructor.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class FileDeleteException extends IOException {
	public FileDeleteException(String message) {
		super(message);
	}
}
