/*
 * main stores the first argument as the install directory and calls runUCSetup, which renames
 * setup.cls in the working directory to setup.class in that directory.
 */
package com.ibm.upgrader;

import java.io.File;
import java.io.IOException;

public class Rename {

  public static final String OS2 = "OS/2";
  public static final String NETWARE = "Netware";
  public static final String WINDOWS_95 = "Windows 95";
  public static final String WINDOWS_NT = "Windows NT";

  /* locals */
  public static String m_installDir;

  /***************************************************************/
  /* main                                                        */
  /***************************************************************/
  public static void main( String args[] )
  {

    try
    {
      // With no argument, ArrayIndexOutOfBoundsException is caught and printed, and m_installDir
      // stays null.
      m_installDir = args[0];
      new Rename().runUCSetup();
    }
    catch ( Exception e )
    {
      System.out.println ("Exception thrown in method runUCSetup()");
      System.out.println ( e.toString() );
    }
  }

  private void runUCSetup() throws IOException
  {
    File source;
    File target;

    // A relative name, resolved against the working directory.
    source = new File( "setup.cls" );
    target = new File( m_installDir, "setup.class" );

    source.renameTo( target );
  }
}
