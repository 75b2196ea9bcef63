/*
 * Stand-in for the installer host's InfoPanel: an AWT panel that the host shows as one page of
 * the install. The host calls ignore, enter, verify and title; these defaults are what a page
 * that overrides nothing does.
 */
package installshield.jshield.runtime;

import java.awt.Panel;

public class InfoPanel extends Panel
{
    public boolean ignore(InstallContext context)
    {
        return false;
    }

    public void enter(InstallContext context)
    {
    }

    public boolean verify(InstallContext context)
    {
        return true;
    }

    public String title()
    {
        return "";
    }
}
