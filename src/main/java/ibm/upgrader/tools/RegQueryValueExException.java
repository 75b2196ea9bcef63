/*
 * Raised when the registry step RegQueryValueEx fails.
 */
package ibm.upgrader.tools;

public class RegQueryValueExException extends RegistryException {
	public RegQueryValueExException() {
		super();
	}

	public RegQueryValueExException(String message) {
		super(message);
	}
}
