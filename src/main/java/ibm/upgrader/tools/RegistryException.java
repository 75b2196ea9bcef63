/*
 * Base of the registry exceptions of the tools calls.
 */
package ibm.upgrader.tools;

public class RegistryException extends CBlewUpException {
	public RegistryException() {
		super();
	}

	public RegistryException(String message) {
		super(message);
	}
}
