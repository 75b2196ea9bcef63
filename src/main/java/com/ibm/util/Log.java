/*
 * The upgrader's trace log: each message is appended, with the time and the class of its source,
 * as one line of log.txt in the working directory (the file that the uninstall clean-up removes).
 * The log.file system property names another file.
 */
package com.ibm.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class Log
{
    public static synchronized void put(Object msg)
    {
        try
        {
            PrintWriter out = new PrintWriter(new FileWriter(System.getProperty("log.file", "log.txt"), true));
            out.println(new Date() + "  " + msg);
            out.close();
        }
        catch (IOException e)
        {
            System.err.println(msg);
        }
    }

    public static void put(Object src, String msg)
    {
        put((src == null ? "" : src.getClass().getName() + ":  ") + msg);
    }
}
