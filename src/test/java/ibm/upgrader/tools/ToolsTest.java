/*
 * Tests the Tools helpers and the programs built on them, on a machine that is not the OS they
 * target. Tools.setOS picks the OS the helpers act for, and drive letters resolve to folders under
 * target/drives; for example, c:\autoexec.bat is read from target/drives/c. Registry calls share
 * one store across tests. The eliminator test removes the UPGRADER key, and the other registry
 * tests write what they read before reading it. Tests that switch the OS or user.dir restore them
 * in finally.
 */
package ibm.upgrader.tools;

import static org.junit.Assert.*;

import com.ibm.upgrader.OsDependent;
import com.ibm.upgrader.ProgramsTest;
import com.ibm.upgrader.UnZip;
import com.ibm.util.Eliminator;
import java.io.File;
import java.io.FileOutputStream;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class ToolsTest
{
    /**
     * Root and key names passed to the registry helpers; a backslash separates key levels.
     */
    public static final String HKLM = "HKEY_LOCAL_MACHINE", UPGRADER = "SOFTWARE\\IBM\\Upgrader";

    /**
     * Runs once before any test: it makes the c: windows folder and selects Windows NT as the
     * default OS.
     */
    @BeforeClass
    public static void windows() throws Exception
    {
        new File("target/drives/c/windows").mkdirs();
        Tools.setOS("Windows NT");
    }

    /**
     * Writes an archive with one entry holding the 4 bytes "data" and the given time. close
     * finishes the archive and closes the file stream.
     */
    static File zip(File file, String entry, long time) throws Exception
    {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        ZipEntry e = new ZipEntry(entry);
        e.setTime(time);
        out.putNextEntry(e);
        out.write("data".getBytes());
        out.close();
        return file;
    }

    @Test
    public void pingResolvesLocalhostAndRefusesUnknownName() throws Exception
    {
        assertTrue(Tools.ping("localhost"));
        // The .invalid top-level name is reserved never to resolve, so ping must throw
        // UnknownHostException and not return false.
        try { Tools.ping("no-such-host.invalid"); fail(); } catch (UnknownHostException e) { }
    }

    @Test
    public void compareDateAndTime()
    {
        // compareDate takes a date packed as yyyymmdd and returns only the sign, -1, 0 or 1, of
        // its order against year, month and day.
        assertEquals(0, Tools.compareDate(20261225, 2026, 12, 25));
        assertEquals(-1, Tools.compareDate(20261224, 2026, 12, 25));
        assertEquals(1, Tools.compareDate(20270101, 2026, 12, 25));
        // compareTime packs the time the same way as hhmmss: 101112 is 10:11:12 and gives 0, and
        // 101111 is one second earlier and gives -1.
        assertEquals(0, Tools.compareTime(101112, 10, 11, 12));
        assertEquals(-1, Tools.compareTime(101111, 10, 11, 12));
        assertEquals(1, Tools.compareTime(101113, 10, 11, 12));
    }

    @Test
    public void installLanguageFromLangPropertiesElseEnglish() throws Exception
    {
        String dir = System.getProperty("user.dir");
        File tmp = Files.createTempDirectory("lang").toFile();
        try
        {
            // getInstallLanguage looks for lang.properties under the user.dir property, not the
            // real working folder. With no file it returns "en".
            System.setProperty("user.dir", tmp.getPath());
            assertEquals("en", Tools.getInstallLanguage());
            Files.write(new File(tmp, "lang.properties").toPath(), "installLanguage=fr\n".getBytes());
            assertEquals("fr", Tools.getInstallLanguage());
        }
        finally { System.setProperty("user.dir", dir); }
    }

    @Test
    public void delayedMoveAndEraseAppendPendingRenames() throws Exception
    {
        String key = "SYSTEM\\CurrentControlSet\\Control\\Session Manager", name = "PendingFileRenameOperations";
        // Removing the value first makes the assertion see only the three operations appended
        // here. The catch covers the case where the value does not exist yet.
        try { Tools.deleteRegData(HKLM, key, name); } catch (RegistryException e) { }
        Tools.delayedMove("C:\\new.dll", "C:\\old.dll");
        Tools.delayedErase("C:\\gone.dll");
        // In the value read back, each entry ends with %. A move stores the source and then the
        // target prefixed with "!". An erase stores its path followed by an empty entry, and a
        // final % ends the list. Each path carries the \??\ prefix.
        assertEquals("\\??\\C:\\new.dll%!\\??\\C:\\old.dll%\\??\\C:\\gone.dll%%", Tools.getRegData(HKLM, key, name));
    }

    @Test
    public void os2DelayedMoveListsTheMoveAndLoadsTheLockDriver() throws Exception
    {
        // UC_OS2DIR (pom) is "os2", so the list and C:\CONFIG.SYS's stand-in are names here.
        File list = new File("os2\\INSTALL\\UPDATER.LST"), config = new File("o:\\CONFIG.SYS");
        Files.write(config.toPath(), "DEVICE=X.SYS\n".getBytes());
        try
        {
            // Under this OS, delayedMove appends a MOVE line to the list and makes the lock-driver
            // DEVICE line the first line of the config file. finally switches back to Windows NT
            // and removes both files so later tests see the default state.
            Tools.setOS("OS/2");
            Tools.delayedMove("C:\\new.dll", "C:\\old.dll");
            assertEquals("MOVE C:\\new.dll C:\\old.dll", Files.readAllLines(list.toPath()).get(0));
            assertEquals("DEVICE=os2\\INSTALL\\IBMLANLK.SYS os2\\INSTALL\\UPDATER.LST",
                Files.readAllLines(config.toPath()).get(0));
        }
        finally { Tools.setOS("Windows NT"); list.delete(); config.delete(); }
    }

    @Test
    public void registryValuesAndKeys() throws Exception
    {
        // setRegData creates the Sub key as needed, and enumKeys lists it as a child of UPGRADER.
        // The four-argument getRegData returns its default once the value is gone.
        Tools.setRegData(HKLM, UPGRADER + "\\Sub", "v", "x");
        assertEquals("x", Tools.getRegData(HKLM, UPGRADER + "\\Sub", "v"));
        assertTrue(Tools.enumKeys(HKLM, UPGRADER).contains("Sub"));
        Tools.deleteRegData(HKLM, UPGRADER + "\\Sub", "v");
        assertEquals("none", Tools.getRegData(HKLM, UPGRADER + "\\Sub", "v", "none"));
    }

    @Test
    public void validatePrintsWhatTheCallsReturn() throws Exception
    {
        // No c:\temp, so validate's changeDir fails and leaves this process where it is.
        assertFalse(new File("target/drives/c/temp").exists());
        // "@echo off" is 9 bytes plus CRLF, which gives the 11 that fileSize must report.
        // contentString starting at offset 1 skips the "@".
        Files.write(new File("target/drives/c/autoexec.bat").toPath(), "@echo off\r\n".getBytes());
        String out = ProgramsTest.out(Tools::validate);
        assertTrue(out.contains("Completed validating"));
        assertTrue(out.contains("fileSize(\"c:\\autoexec.bat\") returns:  11"));
        assertTrue(out.contains("contentString(\"c:\\autoexec.bat\", 1, 10) returns:  echo off"));
    }

    @Test
    public void getBiosReadsTheFieldsThatReadbiosWrites() throws Exception
    {
        // UC_FIRMWARE (pom) names target/firmware; "<user.dir>\readbios.exe" is one name in tmp.
        File firmware = new File("target/firmware"), tmp = Files.createTempDirectory("bios").toFile();
        firmware.mkdirs();
        String[][] data = {{"bios_version", "R0PET51WW"}, {"product_serial", "PF1A2B3"},
            {"product_name", "20L5CTO"}, {"bios_date", "03/14/2024"}};
        // Each firmware field file holds one value and a newline.
        for (String[] d : data) Files.write(new File(firmware, d[0]).toPath(), (d[1] + "\n").getBytes());
        File readbios = new File("target/native/readbios").getAbsoluteFile();
        // Creating the link needs the native readbios binary already built under target/native.
        Files.createSymbolicLink(new File(tmp, "w\\readbios.exe").toPath(), readbios.toPath());
        String dir = System.getProperty("user.dir");
        try
        {
            System.setProperty("user.dir", tmp.getPath() + "/w");
            // getBios returns label;value pairs, each followed by ";", in a fixed order: version,
            // serial, model, date.
            assertEquals("BIOS Version;R0PET51WW;Serial Number;PF1A2B3;Model Number;20L5CTO;BIOS Date;03/14/2024;", Tools.getBios());
        }
        finally { System.setProperty("user.dir", dir); }
    }

    @Test
    public void zipperFileMakesTheFoldersOfItsEntriesAndRefusesEntryOutsideItsDirectory() throws Exception
    {
        File z = File.createTempFile("dirs", ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z));
        // The archive has no entry for sub/, so unzip must create that folder itself before
        // writing a.txt.
        out.putNextEntry(new ZipEntry("target/zipper/"));
        out.putNextEntry(new ZipEntry("target/zipper/sub/a.txt"));
        out.write("data".getBytes());
        out.close();
        ZipperFile zipper = new ZipperFile(z);
        zipper.unzip();
        zipper.close();
        assertEquals(4, new File("target/zipper/sub/a.txt").length());
        z = zip(File.createTempFile("bad", ".zip"), "../outside.txt", 0);
        // An entry that climbs out with ".." makes unzip throw ZipperException, and nothing may be
        // written above the current folder.
        try { new ZipperFile(z).unzip(); fail(); } catch (ZipperException e) { }
        assertFalse(new File("../outside.txt").exists());
    }

    @Test
    public void unZipGivesEachFileItsEntryTime() throws Exception
    {
        File out = Files.createTempDirectory("unzip").toFile();
        // Calendar months start at zero, so 2 is the third month, which matches the 03 in the
        // expected packed date. The seconds value 8 is even and milliseconds are 0, so the
        // 2-second DOS time in the entry keeps the exact time.
        long time = new java.util.GregorianCalendar(2001, 2, 4, 5, 6, 8).getTimeInMillis();
        // UnZip reads jrewin.zip from the current folder and takes the output folder as its
        // argument. finally deletes the archive, so the second run cannot find it.
        File z = zip(new File("jrewin.zip"), "sub/a.txt", time);
        try { UnZip.main(new String[] {out.getPath()}); } finally { z.delete(); }
        File a = new File(out, "sub/a.txt");
        assertEquals(4, a.length());
        assertEquals(20010304, Tools.dateLastWrite(a.getPath()));
        assertEquals(time, a.lastModified());
        String log = ProgramsTest.out(() -> UnZip.main(new String[] {out.getPath()}));
        // The missing archive is reported on standard output, not thrown.
        assertTrue(log, log.contains("FileNotFoundException: jrewin.zip"));
    }

    @Test
    public void eliminatorDeletesKeysAndJreSessionFolders() throws Exception
    {
        File target = Files.createTempDirectory("elim").toFile();
        new File(target, "jre/bin").mkdirs();
        new File(target, "session").mkdirs();
        Files.write(new File(target, "jre/bin/java").toPath(), new byte[1]);
        Files.write(new File(target, "keep.txt").toPath(), new byte[1]);
        Tools.setRegData(HKLM, UPGRADER + "\\Dir", "path", target.getPath());
        // Eliminator removes the jre and session folders under its argument and leaves other files
        // alone. It also removes the UPGRADER key, which enumKeys then reports as
        // RegOpenKeyExException.
        Eliminator.main(new String[] {target.getPath()});
        assertFalse(new File(target, "jre").exists());
        assertFalse(new File(target, "session").exists());
        assertTrue(new File(target, "keep.txt").exists());
        try { Tools.enumKeys(HKLM, UPGRADER); fail("key left"); } catch (RegOpenKeyExException e) { }
    }

    @Test
    public void osDependentReadsDrivesAndClientLevel() throws Exception
    {
        // getClientLevel returns the part of the ClientLevel value after the slash: "uc/3.1" gives
        // "3.1".
        Tools.setRegData(HKLM, UPGRADER, "ClientLevel", "uc/3.1");
        assertEquals("C", OsDependent.getDrivesList());
        assertEquals("3.1", OsDependent.getClientLevel());
    }

    @Test
    public void osDependentOnOs2TakesPreInstalOutputAndAnEmptyLevelWhenUcPropertiesLacksIt() throws Exception
    {
        File dir = Files.createTempDirectory("os2").toFile(), preInstal = new File(dir, "preInstal");
        Files.write(preInstal.toPath(), "#!/bin/sh\necho drives=CD\necho installdir=inst\n".getBytes());
        preInstal.setExecutable(true);
        Files.write(new File(dir, "inst\\uc.properties").toPath(), "other=1\n".getBytes());
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            new File("target/classes").getAbsolutePath(), "Platform", "OS/2", "com.ibm.upgrader.OsDependent")
            .directory(dir).redirectErrorStream(true).start();
        // The drives come from the script's output. uc.properties under installdir has no level
        // key, so Level prints empty.
        assertEquals("Drives = CD\nLevel = \n", new String(p.getInputStream().readAllBytes()));
    }
}
