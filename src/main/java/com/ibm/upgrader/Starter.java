/*
 * Joins the arguments with spaces into one command line, prints it and starts it as a separate
 * process.
 */
package com.ibm.upgrader;

public class Starter
{
public static void main(String[] args)
    throws Exception
{
    String cmd = "";
    for (int i = 0; i < args.length; i++)
        cmd += (args[i] + " ");
    System.out.println("Exec'ing:  " + cmd);
    Runtime.getRuntime().exec(cmd);
}
}
