/*
 * Raised when the registry step RegSetValue fails.
 */
package ibm.upgrader.tools;

public class RegSetValueException extends RegistryException {
	public RegSetValueException() {
		super();
	}

	public RegSetValueException(String message) {
		super(message);
	}
}
