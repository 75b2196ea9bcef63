/*
 * Represents one drive by its letter and checks whether that drive can take an install. The static
 * list method runs each character of a letter string through a DriveFilter and keeps the accepted
 * ones. A Drive is built from a letter or from the drive part of a File path. exists and canWrite
 * test the drive's root directory. canUseLongNames probes OS/2 drives by writing and deleting a
 * long-named file in the root.
 */
package com.ibm.upgrader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/*****************************************************************************/
/* Drive:                                                                    */
/*****************************************************************************/
public class Drive {

  /*****************************************************************************/
  /* list:                                                                     */
  /*****************************************************************************/
  public static String list( String in_list, DriveFilter filter )
  {
    // Accepted letters are appended in input order, so an empty input or a filter that rejects
    // everything gives an empty string.
    StringBuffer result = new StringBuffer();

    for( int index = 0; index < in_list.length(); index ++ )
    {
      // Each character is one drive letter, so "CDE" is tested as "C", "D" and "E", each on its
      // own.
      String drive = in_list.substring( index, index + 1 );
      if( filter.accept( drive ) )
      {
        result.append( drive );
      }
    }

    return result.toString();
  }
  
  /**
   * Holds the bare letter without the colon; toString adds the colon.
   */
  private String m_drive;

  /*****************************************************************************/
  /* Constructor.                                                              */
  /*****************************************************************************/
  public Drive( String in_drive )
  {
    m_drive = in_drive;
  }

  /*****************************************************************************/
  /* Constructor.                                                              */
  /*****************************************************************************/
  public Drive( File in_file )
  {
    String path = in_file.getPath();

    // A second character of ':' marks a drive-qualified path, so "D:\\temp" yields "D"; a path
    // shorter than two characters makes substring throw StringIndexOutOfBoundsException.
    if( path.substring( 1, 2 ).equals( ":" ) )
    {
      m_drive = path.substring( 0, 1 );
    }
    else
    {
      // A path without a drive prefix is taken to be on the drive of the working directory, e.g.
      // user.dir "C:\\work" gives "C".
      path = System.getProperty( "user.dir" );
      m_drive = path.substring( 0, 1 );
    }
  }

  /*****************************************************************************/
  /* toString.                                                                 */
  /*****************************************************************************/
  public String toString()
  {
    // For letter "D" this gives "D:".
    return getDriveName() + ":";
  }

  /*****************************************************************************/
  /* getDriveName:                                                             */
  /*****************************************************************************/
  public String getDriveName()
  {
    return m_drive;
  }

  /*****************************************************************************/
  /* canUseLongNames:                                                          */
  /*****************************************************************************/
  public boolean canUseLongNames()
  {
    // Starts as true, so every system other than OS/2 reports long names without any probe.
    boolean result = true;

    /* check operating system */
    if( System.getProperty( "os.name" ).equals( "OS/2" ) )
    {
      try
      {
        /* get a file */
        File longFile = getLongFile();

        /* create it */
        PrintStream ps = new PrintStream( new FileOutputStream( longFile ) );
        // Writing a line makes sure the file is really created on disk before the exists check.
        ps.println( "Testing 1 2 3" );
        ps.close();

        /* did it get created? */
        if( longFile.exists() )
        {
          // Deleting the probe file leaves the root as it was.
          longFile.delete();
        }
        else
        {
          // The write raised no error but the file is not there, so the drive cannot hold names
          // longer than 8.3.
          result = false;
        }
      }
      catch( Exception e )
      {
        // Any failure, such as no free probe name or a refused write, counts as no long-name
        // support.
        result = false;
      }
    }

    /* return code */
    return result;
  }

  /*****************************************************************************/
  /* getLongFile:                                                              */
  /*****************************************************************************/
  private File getLongFile() throws IOException
  {
    /* get name to use for file */
    String longFileName = getDriveName() + ":\\longfilename.longfiletype";

    /* look for a numbered name that is not taken yet */
    for( int count = 0; count < 100; count ++ )
    {
      // Tries "D:\\longfilename.longfiletype0" through "...99" and returns the first name that
      // does not exist; if all 100 are taken, the IOException after the loop is thrown.
      File longFile = new File( longFileName + count );
      if( longFile.exists() == false )
      {
        return longFile;
      }
    }

    /* oops */
    throw new IOException( "Unable to create non 8.3 file." );
  }

  /*****************************************************************************/
  /* getRootDir:                                                               */
  /*****************************************************************************/
  private File getRootDir()
  {
    // For drive "D" this is the root "D:\\".
    return new File( getDriveName() + ":\\" );
  }

  /*****************************************************************************/
  /* exists:                                                                   */
  /*****************************************************************************/
  public boolean exists()
  {
    // Stays false if the root check throws, so a drive that cannot be queried counts as missing.
    boolean result = false;

    try
    {
      result = getRootDir().exists();
    }
    catch( Exception e ) {}

    /* return result */
    return result;
  }

  /*****************************************************************************/
  /* canWrite:                                                                 */
  /*****************************************************************************/
  public boolean canWrite()
  {
    boolean result = false;

    try
    {
      // As with exists, an exception leaves the result false.
      result = getRootDir().canWrite();
    }
    catch( Exception e ) {}

    /* return result */
    return result;
  }
}
