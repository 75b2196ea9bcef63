/*
 * Raised when the registry step RegCreateKey fails.
 */
package ibm.upgrader.tools;

public class RegCreateKeyException extends RegistryException {
	public RegCreateKeyException() {
		super();
	}

	public RegCreateKeyException(String message) {
		super(message);
	}
}
