/*
 * Final installer step with an OS-dependent undo. On OS/2, execute builds a command launcher, then
 * starts makeicon.cmd and preInstal with the install root. Elsewhere it builds an ini launcher and
 * imports legacy.reg with regedit. undo moves a tools DLL into the bundled jre and launches
 * com.ibm.util.Eliminator with the install root; on OS/2 it first runs preInstal uninstall and
 * killicon.cmd. Every failure is swallowed, and both execute and undo return true.
 */
package com.ibm.upgrader;

import installshield.jshield.runtime.Action;
import installshield.jshield.runtime.InstallContext;

import java.io.DataInput;
import java.io.File;

/*****************************************************************************/
/* PostInstall:                                                                */
/*****************************************************************************/
public class PostInstall implements Action {

  /*****************************************************************************/
  /* execute:                                                                  */
  /*****************************************************************************/
  public boolean execute( InstallContext in_installContext )
  {
    /* get installRoot */
    String installRoot = in_installContext.getInstallRoot();

    String cmd = "";

    if( System.getProperty( "os.name" ).equals( "OS/2" ) )
    {
      try
      {
        // The launcher is built from the jre folder under the install root and the root itself.
        CreateLaunchers.createCmd( installRoot + File.separator + "jre",
                               installRoot );
        cmd = "cmd.exe /c " +
              installRoot + "\\makeicon.cmd " + installRoot;
        // Neither process is waited on, so makeicon.cmd and preInstal may run at the same time.
        Process p = Runtime.getRuntime().exec( cmd );

        String command = "cmd.exe /c preInstal " + installRoot;
        // The same preInstal command that OsDependent runs, here given the install root as an
        // argument.
        p = Runtime.getRuntime().exec( command );
      }
      catch( Exception ie )
      {
      }
    }
    else
    {
      try
      {
        CreateLaunchers.createIni( installRoot + File.separator + "jre",
                               installRoot );
        // "regedit -s" imports legacy.reg from the install root without prompting; the file is
        // one argument, so an install root with blanks reaches regedit whole.
        String[] regedit = { "regedit", "-s", installRoot + "\\legacy.reg" };
        Process p = Runtime.getRuntime().exec( regedit );
      }
      catch( Exception ie )
      {
      }
    }

    return true;
  }

  /**
   * undo.
   */
  public boolean undo( InstallContext in_installContext,
                       DataInput      in_dataInput )
  {
    /* get installRoot */
    String installRoot = in_installContext.getInstallRoot();

    String cmd = "";

    if( System.getProperty( "os.name" ).equals( "OS/2" ) )
    {
      try
      {
        // The "uninstall" argument is passed to the same preInstal command that execute starts.
        String command = "cmd.exe /c preInstal uninstall";
        Process p = Runtime.getRuntime().exec( command );

        cmd = "cmd.exe /c " +
              installRoot + "\\killicon.cmd";
        p = Runtime.getRuntime().exec( cmd );
      }
      catch( Exception ie )
      {
      }

      try
      {
        String source =installRoot + "\\uctlsos2.dll";
        String target =installRoot + "\\jre\\dll\\uctlsos2.dll";

        System.out.println( "source = " + source );
        System.out.println( "target = " + target );

        // renameTo moves the DLL into the jre's dll folder; a false result only skips the message.
        if( new File( source ).renameTo( new File( target ) ) )
        {
          System.out.println( "tools copied" );
        }

        // For root "C:\\UC" this runs cmd.exe /C start /MIN "Uninstall UC" "C:\UC\jre\bin\jre
        // -Dinstall.root=C:\UC -cp .;C:\UC com.ibm.util.Eliminator C:\UC", giving the root both as
        // a property and as an argument.
        cmd = "cmd.exe /C " +
              "start /MIN \"Uninstall UC\" \"" +
              installRoot + "\\jre\\bin\\jre " +
              "-Dinstall.root=" + installRoot +
              " -cp .;" + installRoot +
              " com.ibm.util.Eliminator " +
              installRoot + "\"" ;
        System.out.println( "about to execute " + cmd );
        Process p0 = Runtime.getRuntime().exec( cmd );
        // start returns once the program is launched, so waitFor waits only for cmd.exe, not for
        // the Eliminator to finish.
        p0.waitFor();
      }
      catch( Throwable t )
      {
        System.out.println( "failed to launch eliminator" ) ;
      }
    }
    else if( System.getProperty( "os.name" ).equalsIgnoreCase( "WINDOWS NT" ) )

    {
      try
      {
        String source =installRoot + "\\UCTools.dll";
        // On Windows NT the DLL goes to the jre's bin folder instead of dll.
        String target =installRoot + "\\jre\\bin\\UCTools.dll";

        System.out.println( "source = " + source );
        System.out.println( "target = " + target );

        if( new File( source ).renameTo( new File( target ) ) )
        {
          System.out.println( "tools copied" );
        }
        // For root "C:\\UC" this runs cmd.exe /c start /MIN C:\UC\jre\bin\jre
        // "-Dinstall.directory=C:\UC" -cp .;C:\UC com.ibm.util.Eliminator C:\UC, which uses the
        // property name install.directory rather than install.root.
        cmd = "cmd.exe /c start " +
              "/MIN " +
              installRoot + "\\jre\\bin\\jre " +
              "\"-Dinstall.directory=" +  installRoot + "\" " +
              "-cp .;" +  installRoot +
              " com.ibm.util.Eliminator " +
              installRoot;
        System.out.println( "about to execute " + cmd );
        Process p0 = Runtime.getRuntime().exec( cmd );
        p0.waitFor();
      }
      catch( Throwable t )
      {
        System.out.println( "failed to launch eliminator" ) ;
      }
    }
    else
    {
      try
      {
        String source =installRoot + "\\UCTools.dll";
        String target =installRoot + "\\jre\\bin\\UCTools.dll";

        System.out.println( "source = " + source );
        System.out.println( "target = " + target );

        if( new File( source ).renameTo( new File( target ) ) )
        {
          System.out.println( "tools copied" );
        }

        // Other systems pass "start /m" straight to exec, with no cmd.exe in front, and use the
        // same install.directory property.
        cmd = "start /m " +
              installRoot + "\\jre\\bin\\jre " +
              "\"-Dinstall.directory=" + installRoot +"\" " +
              "-cp .;" + installRoot +
              " com.ibm.util.Eliminator " +
              installRoot;

        System.out.println( "about to execute " + cmd );
        Process p0 = Runtime.getRuntime().exec( cmd );
        p0.waitFor();
      }
      catch( Throwable t )
      {
        System.out.println( "failed to launch eliminator" ) ;
      }
    }

    return true;
  }

  /**
   * cleanUp.
   */
  public void cleanup( InstallContext in_installContext )
  {
  }

  /** describe */
  public String describe()
  {
    String text;
    if( System.getProperty( "os.name" ).equals( "OS/2" ) )
    {
      // OS/2 shows the icon step, because execute creates the desktop icon there.
      text = "Adding icon to desktop.";
    }
    else
    {
      text = "Finishing installation.";
    }
    return text;
  }
}
