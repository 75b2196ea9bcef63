/*
 * Stand-in for the installer host's Action type: a step that the host runs, undoes and cleans up.
 * Only the members that the project's actions implement. Not the real installer.
 */
package installshield.jshield.runtime;

import java.io.DataInput;

public interface Action
{
    public boolean execute(InstallContext context);

    public boolean undo(InstallContext context, DataInput in);

    public void cleanup(InstallContext context);

    public String describe();
}
