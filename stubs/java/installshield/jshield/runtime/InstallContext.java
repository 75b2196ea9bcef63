/*
 * Stand-in for the installer host's InstallContext: holds the install root, collects summary
 * lines, prints errors and hands out a log. Only the members that the project's code calls.
 */
package installshield.jshield.runtime;

import java.io.PrintWriter;

public class InstallContext
{
    private String m_installRoot;

    public InstallContext(String installRoot)
    {
        m_installRoot = installRoot;
    }

    public String getInstallRoot()
    {
        return m_installRoot;
    }

    public void setInstallRoot(String installRoot)
    {
        m_installRoot = installRoot;
    }

    public void addSummary(String line)
    {
        System.out.println("Summary: " + line);
    }

    public PrintWriter getLog()
    {
        return new PrintWriter(System.out, true);
    }

    public void error(String title, String message)
    {
        System.out.println("Error: " + title + "  " + message);
    }
}
