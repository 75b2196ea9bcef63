/*
 * Raised by a tools call when a program cannot be started.
 */
package ibm.upgrader.tools;

public class SpawnException extends CBlewUpException {
	public SpawnException() {
		super();
	}

	public SpawnException(String message) {
		super(message);
	}
}
