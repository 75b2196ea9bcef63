/*
 * Tests the small upgrader programs: string parsing, moving the setup file into an install folder,
 * running a class's main through DynamicClassLoader, and starting an external command. The out
 * helper captures standard output while a Code body runs, and the tool tests reuse it to check
 * what programs print. The tests change process-wide state, such as system properties and files in
 * the current folder, and each test relies on that state as it leaves it.
 */
package com.ibm.upgrader;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

public class ProgramsTest
{
    /**
     * Hello is found only through the system class path, so DynamicClassLoader must fall back to
     * its system lookup to run it. Its main stores args[1] so the test can check the arguments the
     * loader passes, which it expects to be "c:\temp".
     */
    public static class Hello
    {
        public static void main(String[] args) { System.setProperty("hello.arg", args[1]); }
    }

    /**
     * This works like Runnable, except that it may throw checked exceptions, so lambdas that call
     * main methods declared with throws fit it.
     */
    public interface Code { void run() throws Exception; }

    /** What the code prints on standard output. */
    public static String out(Code code) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The autoflush stream pushes each println into the buffer straight away.
        System.setOut(new PrintStream(b, true));
        // The finally block restores System.out even when the body throws. The exception still
        // propagates, so a failing body returns no text.
        try { code.run(); } finally { System.setOut(old); }
        return b.toString();
    }

    @Test
    public void stringParserMainPrintsVersion() throws Exception
    {
        assertEquals("4.11.0", out(() -> StringParser.main(new String[0])).trim());
    }

    @Test
    public void stringParserRules()
    {
        // parse returns the text before the first separator and leaves the rest for right().
        // replace changes only the first match, while replaceAll changes each one.
        StringParser sp = new StringParser("a-b-c");
        assertEquals("a", sp.parse("-"));
        assertEquals("b-c", sp.right());
        assertEquals("axbxc", new StringParser("a-b-c").replaceAll("-", "x"));
        assertEquals("axb-c", new StringParser("a-b-c").replace("-", "x"));
    }

    @Test
    public void renameMovesSetupIntoInstallDir() throws Exception
    {
        File dir = Files.createTempDirectory("rename").toFile();
        // Rename reads setup.cls from the current folder, so the file is made there and not in the
        // temp folder.
        File cls = new File("setup.cls");
        Files.write(cls.toPath(), new byte[] {1, 2});
        Rename.main(new String[] {dir.getPath()});
        assertFalse(cls.exists());
        assertEquals(2, new File(dir, "setup.class").length());
        // With no argument, Rename prints the index error on standard output instead of throwing.
        // If it threw, out would propagate the exception and fail the test.
        assertTrue(out(() -> Rename.main(new String[0])).contains("ArrayIndexOutOfBounds"));
    }

    @Test
    public void dynamicClassLoaderRunsMainOfClassFileElseOfSystemClass() throws Exception
    {
        File dir = Files.createTempDirectory("classes").toFile(), src = new File(dir, "DiskHello.java");
        Files.write(src.toPath(), ("public class DiskHello { public static void main(String[] a) {"
            + " System.setProperty(\"disk.arg\", a[0]); } }").getBytes());
        // getSystemJavaCompiler needs a JDK, and run returns 0 when compilation succeeds.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));
        // DynamicClassLoader finds DiskHello on disk through java.class.path. The property stays
        // changed for the rest of the JVM.
        System.setProperty("java.class.path", dir.getPath());
        String log = out(() -> DynamicClassLoader.main(new String[] {"DiskHello"}));
        assertTrue(log, log.contains("loaded from disk DiskHello"));
        assertEquals("-o", System.getProperty("disk.arg"));
        DynamicClassLoader loader = new DynamicClassLoader();
        // Asking twice returns the same Class object, so the loader reuses a class it has already
        // defined.
        assertSame(loader.loadClass("DiskHello", false), loader.loadClass("DiskHello", false));
        log = out(() -> DynamicClassLoader.main(new String[] {"com.ibm.upgrader.ProgramsTest$Hello"}));
        assertTrue(log, log.contains("findSystemClass loaded"));
        assertEquals("c:\\temp", System.getProperty("hello.arg"));
    }

    @Test
    public void starterStartsCommand() throws Exception
    {
        File f = new File(Files.createTempDirectory("starter").toFile(), "made");
        // Starter prints the command and returns without waiting for it. The loop polls up to 100
        // times, 20 ms apart (about 2 s), for the file to appear.
        assertTrue(out(() -> Starter.main(new String[] {"touch", f.getPath()})).startsWith("Exec'ing:  touch"));
        for (int i = 0; i < 100 && !f.exists(); i++) Thread.sleep(20);
        assertTrue(f.exists());
    }
}
