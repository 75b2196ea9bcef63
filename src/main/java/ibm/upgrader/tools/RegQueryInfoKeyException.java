/*
 * Empty RegistryException subclass, so callers can catch this case by type alone.
 */
package ibm.upgrader.tools;

public class RegQueryInfoKeyException extends RegistryException {

}
