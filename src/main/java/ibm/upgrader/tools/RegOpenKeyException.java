/*
 * Raised when the registry step RegOpenKey fails.
 */
package ibm.upgrader.tools;

public class RegOpenKeyException extends RegistryException {
	public RegOpenKeyException() {
		super();
	}

	public RegOpenKeyException(String message) {
		super(message);
	}
}
