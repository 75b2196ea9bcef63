/*
 * Raised when the NetWare server cannot be reached or reports a server error.
 */
package ibm.upgrader.tools.netware;

public class NetwareServerException extends ibm.upgrader.tools.CBlewUpException {
	public NetwareServerException() {
		super();
	}

	public NetwareServerException(String message) {
		super(message);
	}
}
