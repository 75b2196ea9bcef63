/*
 * Writes the launchers that start the installed upgrader with the bundled jre: createCmd writes
 * the OS/2 command file uc.cmd, createIni the Windows launcher settings uc.ini, both in the install
 * root. Both start the setup class from the install root.
 */
package com.ibm.upgrader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CreateLaunchers
{
  public static void createCmd( String in_jreDir, String in_installRoot ) throws IOException
  {
    PrintWriter out = new PrintWriter( new FileWriter( in_installRoot + File.separator + "uc.cmd" ) );
    out.println( "@echo off" );
    out.println( "cd " + in_installRoot );
    out.println( in_jreDir + "\\bin\\jre -Dinstall.root=" + in_installRoot + " -cp .;" + in_installRoot + " setup %1 %2 %3" );
    out.close();
  }

  public static void createIni( String in_jreDir, String in_installRoot ) throws IOException
  {
    PrintWriter out = new PrintWriter( new FileWriter( in_installRoot + File.separator + "uc.ini" ) );
    out.println( "[Launcher]" );
    out.println( "JavaPath=" + in_jreDir + "\\bin\\jre" );
    out.println( "ClassPath=.;" + in_installRoot );
    out.println( "Options=-Dinstall.root=" + in_installRoot );
    out.println( "MainClass=setup" );
    out.println( "WorkingDir=" + in_installRoot );
    out.close();
  }
}
