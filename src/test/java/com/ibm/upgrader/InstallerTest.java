/*
 * Runs the installer actions against the environment that ToolsTest.windows prepares before any
 * test. Each test builds a temporary install root and runs an action on an InstallContext for it.
 * It then checks the files and registry keys the action leaves behind. Actions that finish after
 * execute or undo returns are awaited with waitFor.
 */
package com.ibm.upgrader;

import static org.junit.Assert.*;

import ibm.upgrader.tools.RegOpenKeyExException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.ToolsTest;
import installshield.jshield.runtime.InstallContext;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

public class InstallerTest
{
    /**
     * Shares ToolsTest's hive and key names so that both classes read and write the same keys.
     */
    static final String HKLM = ToolsTest.HKLM, UPGRADER = ToolsTest.UPGRADER;

    @BeforeClass
    public static void windows() throws Exception
    {
        ToolsTest.windows();
    }

    /**
     * Creates any missing parent directories. It returns the file so that a call can be used
     * inline, as the WinDirFilter test does.
     */
    static File write(File f, String text) throws Exception
    {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    static boolean waitFor(java.util.function.BooleanSupplier done) throws Exception
    {
        // Polls up to 300 times at 100 ms, about 30 seconds, then checks one last time and returns
        // that result.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        return done.getAsBoolean();
    }

    @Test
    public void getInstallDirSetsTheFixedRoot()
    {
        // The folder "x" is given, yet the test expects the fixed root.
        InstallContext context = new InstallContext("x");
        assertTrue(new GetInstallDir().execute(context));
        assertEquals("d:\\ibmtools\\updater", context.getInstallRoot());
    }

    @Test
    public void postCopyLaysLanguageAndOsFilesOverTheRoot() throws Exception
    {
        File root = Files.createTempDirectory("root").toFile(), files = new File(root, "installfiles");
        write(new File(files, "language/fr/a.txt"), "fr");
        write(new File(files, "os/" + System.getProperty("os.name") + "/sub/b.txt"), "os");
        write(new File(root, "ucInstall.cmd"), "");
        System.setProperty("install.language", "fr");
        // No brand folder exists under that name, and execute must still return true. Both
        // properties are cleared in finally so that later tests don't see them.
        System.setProperty("install.brand", "missing");
        try { assertTrue(new PostCopy().execute(new InstallContext(root.getPath()))); }
        finally { System.clearProperty("install.language"); System.clearProperty("install.brand"); }
        assertEquals("fr", new String(Files.readAllBytes(new File(root, "a.txt").toPath())));
        assertTrue(new File(root, "sub/b.txt").exists());
        // Besides the copied files, the test expects installfiles and ucInstall.cmd to be gone and
        // ucinstal.log to hold two lines.
        assertFalse(files.exists());
        assertFalse(new File(root, "ucInstall.cmd").exists());
        assertEquals(2, Files.readAllLines(new File(root, "ucinstal.log").toPath()).size());
    }

    @Test
    public void postInstallWritesLauncherAndImportsLegacyReg() throws Exception
    {
        // The name contains a space, so quoting of the root in paths is exercised.
        File root = Files.createTempDirectory("install root").toFile();
        // The value is the root's own name, so a match can only come from this run's import. The
        // import is awaited because it completes after execute returns.
        write(new File(root, "legacy.reg"), "REGEDIT4\n\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\Legacy]\n\"Old\"=\"" + root.getName() + "\"\n");
        assertTrue(new PostInstall().execute(new InstallContext(root.getPath())));
        assertTrue(Files.readAllLines(new File(root, "uc.ini").toPath()).contains("MainClass=setup"));
        assertTrue(waitFor(() -> root.getName().equals(Tools.getRegData(HKLM, "SOFTWARE\\IBM\\Legacy", "Old", ""))));
    }

    @Test
    public void postInstallUndoStartsEliminator() throws Exception
    {
        File root = Files.createTempDirectory("root").toFile(), log = new File(root, "delerase.log");
        new File(root, "jre/bin").mkdirs();
        Files.createSymbolicLink(new File(root, "jre/bin/jre").toPath(), new File("stubs/bin/jre").getAbsoluteFile().toPath());
        // Registers the root under UPGRADER's Dir key, and undo is expected to remove the whole
        // UPGRADER key. enumKeys throwing RegOpenKeyExException is the pass case.
        Tools.setRegData(HKLM, UPGRADER + "\\Dir", "path", root.getPath());
        assertTrue(new PostInstall().undo(new InstallContext(root.getPath()), null));
        // A non-empty delerase.log marks that the eliminator has run.
        assertTrue(waitFor(() -> log.length() > 0));
        assertFalse(new File(root, "jre").exists());
        try { Tools.enumKeys(HKLM, UPGRADER); fail("key left"); } catch (RegOpenKeyExException e) { }
    }

    @Test
    public void targetPanelVerifiesTheDriveOfTheTypedPath() throws Exception
    {
        File drive = new File("Q:\\");
        System.setProperty("install.drives", "Q");
        try
        {
            TargetPanel panel = new TargetPanel();
            InstallContext context = new InstallContext("");
            // Before Q:\ exists, DriveFilter must reject Q and verify must fail. After mkdir,
            // Drive.list keeps only Q of "QZ", and verify sets the root on that drive.
            assertFalse(new DriveFilter().accept("Q"));
            assertFalse(panel.verify(context));
            assertTrue(drive.mkdir());
            assertEquals("Q", Drive.list("QZ", new DriveFilter()));
            assertTrue(panel.verify(context));
            assertEquals("Q:\\ibmtools\\updater", context.getInstallRoot());
        }
        finally { drive.delete(); System.clearProperty("install.drives"); }
    }

    @Test
    public void winDirFilterWantsAnExistingDirectory() throws Exception
    {
        File dir = Files.createTempDirectory("dir").toFile();
        // Only an existing directory passes; a missing path and a plain file are rejected.
        assertTrue(new WinDirFilter().accept(dir.getPath()));
        assertFalse(new WinDirFilter().accept(new File(dir, "none").getPath()));
        assertFalse(new WinDirFilter().accept(write(new File(dir, "f"), "").getPath()));
    }
}
