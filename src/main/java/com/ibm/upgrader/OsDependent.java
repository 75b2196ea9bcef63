/*
 * Gathers drive letters and a client level in an OS-dependent way. On OS/2 the static block runs
 * "preInstal" once and reads drive and install-directory values from its output lines. On other
 * systems the values come from Windows tool classes and a registry key. Static state set at class
 * load is read by getDrivesList and getClientLevel, and main prints both.
 */
package com.ibm.upgrader;

import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Properties;

/****************************************************************************/
/* OsDependent                                                              */
/****************************************************************************/
public class OsDependent {

  private static String m_directory;
  private static String m_drives;
  /**
   * Fallback drive letters C through Z; A and B are not included.
   */
  public static String DRIVE_LIST = "CDEFGHIJKLMNOPQRSTUVWXYZ";

  /**
   * Runs once when the class is loaded, before any static method can read the fields.
   */
  static
  {
    m_directory = "";
    m_drives = "";

    if( System.getProperty( "os.name" ).equals( "OS/2" ) )
    {
      String command =  "cmd.exe /c preInstal";

      try
      {
        Process p = Runtime.getRuntime().exec( command );

        DataInputStream in = new DataInputStream( p.getInputStream() );

        String line;
        while( ( line = in.readLine() ) != null )
        {
          // A line such as "drives=CDE" sets the letters to "CDE"; if a key appears again, the
          // later line wins.
          if( line.startsWith( "drives=" ) )
          {
            // The value starts after the first '=', so any later '=' stays in the value.
            m_drives = line.substring( line.indexOf( "=" ) + 1 );
          }
          if( line.startsWith( "installdir=" ) )
          {
            m_directory = line.substring( line.indexOf( "=" ) + 1 );
          }
        }
        in.close();
        p.waitFor();

        // An output with no drives line falls back to the full letter list.
        if( m_drives.equals( "" ) )
        {
          m_drives = DRIVE_LIST;
        }
      }
      catch( Throwable t )
      {
        // Any failure, including a command that cannot start, resets the letters to the full list
        // and the directory to empty.
        m_drives = DRIVE_LIST;
        m_directory = "";
      }
    }
  }

  /*****************************************************************************/
  /* main:                                                                     */
  /*****************************************************************************/
  public static void main( String[] argv )
  {
    System.out.println( "Drives = " + getDrivesList() );
    System.out.println( "Level = " + getClientLevel() );
  }

  /*****************************************************************************/
  /* getDrivesList:                                                            */
  /*****************************************************************************/
  public static String getDrivesList()
  {
    String drives = "";
    if( System.getProperty( "os.name" ).equals( "OS/2" ) )
    {
      drives = m_drives;
    }
    else
    {
      try
      {
        // Any Throwable from the Windows helper falls back to the full letter list.
        ToolsForWindows tools = new ToolsForWindows();
        drives = tools.getDrives();
      }
      catch( Throwable t )
      {
        drives = DRIVE_LIST;
      }
    }

    return drives;
  }

  /*****************************************************************************/
  /* getClientLevel:                                                           */
  /*****************************************************************************/
  public static String getClientLevel()
  {
    String level = "";

    if( System.getProperty( "os.name" ).equals( "OS/2" ) )
    {
      if( m_directory == "" )
      {
        level = "";
      }
      else
      {
        try
        {
          // The level is read from the clientLevel key of uc.properties in the reported install
          // directory.
          String filename = m_directory + "\\uc.properties";
          Properties p = new Properties();
          FileInputStream inProperties = new FileInputStream( filename );
          try
          {
            p.load( inProperties );
          }
          finally
          {
            inProperties.close();
          }

          level = p.getProperty( "clientLevel", "" );
        }
        catch( Exception re )
        {
          // An unreadable or missing properties file gives an empty level.
          level = "";
        }
      }
    }
    else
    {
      try
      {
        // On non-OS/2 systems the level is read from the ClientLevel value under
        // HKEY_LOCAL_MACHINE.
        level = Tools.getRegData( "HKEY_LOCAL_MACHINE",
                                  "SOFTWARE\\IBM\\Upgrader",
                                  "ClientLevel"
                                );
      }
      catch( Exception e )
      {
        level = "";
      }
    }

    // Keeps only the text after the last '/', e.g. "base/1.2" gives "1.2"; with no '/',
    // lastIndexOf returns -1 and the whole string is kept.
    return level.substring( level.lastIndexOf( "/" ) + 1 );
  }
}
