/*
 * Decides whether a drive letter is usable as an install target. On OS/2 it uses the
 * long-file-name probe; elsewhere the drive's root must exist and be writable.
 */
package com.ibm.upgrader;

/*****************************************************************************/
/* DriveFilter:                                                              */
/*****************************************************************************/
public class DriveFilter implements Filter {

  /*****************************************************************************/
  /* accept:                                                                   */
  /*****************************************************************************/
  public boolean accept( String in_arg )
  {
    // Any exception from building or probing the drive leaves this false, so the letter is
    // rejected.
    boolean result = false;

    try
    {
      Drive drive = new Drive( in_arg );

      if( System.getProperty( "os.name" ).equals( "OS/2" ) )
      {
        result = drive.canUseLongNames();
      }
      else
      {
        // Short-circuit evaluation means canWrite runs only when the root exists.
        result = drive.exists() && drive.canWrite();
      }
    }
    catch( Exception e ) {}

    /* return result */
    return result;
  }
}
