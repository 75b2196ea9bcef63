package ibm.upgrader.tools.netware;

import static org.junit.Assert.*;

import com.ibm.upgrader.ProgramsTest;
import ibm.upgrader.tools.Tools;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetwareTest
{
    /**
     * C is absolute, so links made from other folders still point at the right place.
     */
    static final File C = new File("target/drives/c").getAbsoluteFile(), RUN = new File(C, "system/uc/run");
    // NLM reads its result from the Windows path below, which this machine takes as a name in the current folder.
    static final File RESULTS = new File("C:\\system\\uc\\run");

    @Before
    public void server() throws Exception
    {
        RUN.mkdirs();
        // Deleting any leftover link first stops createSymbolicLink from failing because the file
        // already exists. Resetting the drive to C: undoes the Z: that nlmFailures sets.
        Files.deleteIfExists(RESULTS.toPath());
        Files.createSymbolicLink(RESULTS.toPath(), RUN.toPath());
        ToolsForNetware.setSharedDrive("C:");
    }

    @After
    public void unlink() throws Exception
    {
        Files.deleteIfExists(RESULTS.toPath());
    }

    static void module(String name, String script) throws Exception
    {
        module(C, name, script);
    }

    static void module(File dir, String name, String script) throws Exception
    {
        // Each module is a shebang script made executable. The tests name modules in upper case
        // and expect NLM to reach these lower-case files.
        File f = new File(dir, name);
        Files.write(f.toPath(), ("#!/bin/sh\n" + script + "\n").getBytes());
        f.setExecutable(true);
    }

    @Test
    public void nlmRunsTheModuleAndReadsItsResult() throws Exception
    {
        module("getnosv.nlm", "echo \"version $1\"");
        // "4.11" reaches the script as $1, and the result keeps the script's trailing newline.
        assertEquals("version 4.11\n", new NLM("C:\\GETNOSV.NLM", "4.11").run());
        module("getnosl.nlm", "echo fran\u00e7ais");
        // The result must keep the non-ASCII character the script prints.
        assertEquals("fran\u00e7ais\n", new NLM("C:\\GETNOSL.NLM").run());
        // After runs that succeed, no .tmp result files may remain in RUN.
        assertEquals(0, RUN.list((d, n) -> n.endsWith(".tmp")).length);
    }

    @Test
    public void nlmMainRunsItsModulesOnTheCurrentDrive() throws Exception
    {
        File here = new File("").getAbsoluteFile(), link = new File("\\system\\uc\\run"), sys = new File("system");
        ToolsForNetware.setSharedDrive("");
        new File(sys, "uc/run").mkdirs();
        Files.createSymbolicLink(link.toPath(), new File(sys, "uc/run").getAbsoluteFile().toPath());
        try
        {
            module(here, "getnosv.nlm", "echo 4.11");
            module(here, "getnosl.nlm", "echo ENGLISH");
            String out = ProgramsTest.out(() -> NLM.main(new String[0]));
            assertTrue(out.contains("Netware version is  4.11"));
            assertTrue(out.contains("Netware language is  ENGLISH"));
        }
        finally
        {
            // Folders are removed innermost first, because File.delete does not remove a folder
            // that still has contents.
            for (String f : new String[] {"getnosv.nlm", "getnosl.nlm", "system/uc/run", "system/uc", "system", link.getPath()})
                new File(f).delete();
        }
    }

    @Test
    public void nlmFailures() throws Exception
    {
        module("fails.nlm", "exit 3");
        NLM nlm = new NLM("C:\\fails.nlm");
        // The exception carries the same NLM, which records the module's exit code 3 as its app
        // return code.
        try { nlm.run(); fail(); } catch (NLMFailedException e) { assertSame(nlm, e.getNLM()); }
        assertEquals(3, nlm.getAppRC());
        try { new NLM("C:\\none.nlm").run(); fail(); }
        catch (NLMFailedException e) { assertEquals(NLM.APP_NOT_FOUND, e.getNLM().getRunRC()); }
        ToolsForNetware.setSharedDrive("Z:");
        // There is no folder for drive Z:, so the run fails with NetwareServerException.
        try { new NLM("C:\\fails.nlm").run(); fail(); } catch (NetwareServerException e) { }
    }

    @Test
    public void copyFromHostToServerGoesThroughTheStagingFileAndCopyFileNlm() throws Exception
    {
        module("CopyFile.nlm", "mkdir -p \"$(dirname \"$2\")\" && cp \"$1\" \"$2\"");
        Files.write(new File(C, "host.txt").toPath(), "data".getBytes());
        onNetware(() -> Tools.copyFile("C:\\host.txt", "SYS:\\Server\\copy.txt"));
        assertEquals("data", new String(Files.readAllBytes(new File(C, "Server/copy.txt").toPath())));
        // A host-to-server copy goes through copyfile.tmp under system/uc/copy, and the staging
        // file is still there after the copy.
        assertEquals("data", new String(Files.readAllBytes(new File(C, "system/uc/copy/copyfile.tmp").toPath())));
    }

    static void onNetware(ProgramsTest.Code code) throws Exception
    {
        String os = System.getProperty("os.name");
        // Both os.name and the Tools OS are restored in finally. The Tools OS always goes back to
        // Windows NT, whatever it was before.
        System.setProperty("os.name", "Windows 95");
        try { Tools.setOS("Netware"); code.run(); }
        finally { System.setProperty("os.name", os); Tools.setOS("Windows NT"); }
    }

    @Test
    public void copyDirectoryReachesTheServerDosDriveAndStagesAServerDirectoryByItsPath() throws Exception
    {
        // The rm -rf keeps cp -r from nesting the source inside a destination folder that already
        // exists.
        module("CopyFile.nlm", "mkdir -p \"$(dirname \"$2\")\" && rm -rf \"$2\" && cp -r \"$1\" \"$2\"");
        File dosC = new File("target/drives/dosc");
        dosC.mkdirs();
        // Temp names with random suffixes keep these folders apart from those of earlier runs.
        String host = Files.createTempDirectory(C.toPath(), "host").toFile().getName();
        String server = Files.createTempDirectory(C.toPath(), "server").toFile().getName();
        Files.write(new File(C, host + "/a.txt").toPath(), "a".getBytes());
        Files.write(new File(C, server + "/b.txt").toPath(), "b".getBytes());
        onNetware(() -> {
            Tools.copyDirectory("C:\\" + host, "DOS-C:\\" + host);
            Tools.copyDirectory("SYS:\\" + server, "C:\\" + server + ".back");
        });
        assertTrue(new File(dosC, host + "/a.txt").exists());
        // Copying from a SYS: folder stages it under system/uc/copy by its folder name, then
        // copies it on to the C: destination.
        assertTrue(new File(C, "system/uc/copy/" + server + "/b.txt").exists());
        assertTrue(new File(C, server + ".back/b.txt").exists());
    }

    @Test
    public void eraseFilesOnTheServerDosDrive() throws Exception
    {
        // $1 is unquoted, so the script also works when the pattern reaches it unexpanded.
        module("delfile.nlm", "rm -f $1");
        File dosC = new File("target/drives/dosc"), tmp = new File(dosC, "x.tmp");
        dosC.mkdirs();
        Files.write(tmp.toPath(), "x".getBytes());
        onNetware(() -> Tools.eraseFiles("DOS-C:\\*.tmp"));
        assertFalse(tmp.exists());
    }
}
