/*
 * Raised by a tools call when the SemaphoreOpen step fails.
 */
package ibm.upgrader.tools;

public class SemaphoreOpenException extends CBlewUpException {
	public SemaphoreOpenException() {
		super();
	}

	public SemaphoreOpenException(String message) {
		super(message);
	}
}
