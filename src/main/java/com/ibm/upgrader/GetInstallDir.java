package com.ibm.upgrader;

import installshield.jshield.runtime.Action;
import installshield.jshield.runtime.InstallContext;

import java.io.DataInput;

/*****************************************************************************/
/* GetInstallDir:                                                                */
/*****************************************************************************/
public class GetInstallDir implements Action {

  /*****************************************************************************/
  /* execute:                                                                  */
  /*****************************************************************************/
  public boolean execute( InstallContext in_installContext )
  {
    String installDir = "";

    // The value read here is replaced on the next line, so whatever root the context held before
    // is discarded.
    installDir = in_installContext.getInstallRoot();
    installDir = "d:\\ibmtools\\updater";
    in_installContext.setInstallRoot( installDir );

    // The OS/2 branch sets the same path again, and any exception it raises is ignored.
    if( System.getProperty( "os.name" ).equals( "OS/2" ) )
    {
      try
      {
        installDir = "d:\\ibmtools\\updater";

        in_installContext.setInstallRoot( installDir );
      }
      catch( Exception e )
      {
      }
    }
    // Always reports success, so the install goes on.
    return true;
  }

  /*****************************************************************************/
  /* undo:                                                                     */
  /*****************************************************************************/
  public boolean undo( InstallContext in_installContext,
                       DataInput      in_dataInput )
  {
    // Nothing is undone, and success is reported so that rollback is not blocked.
    return true;
  }

  /*****************************************************************************/
  /* cleanUp:                                                                  */
  /*****************************************************************************/
  public void cleanup( InstallContext in_installContext )
  {
  }

  /*****************************************************************************/
  /* describe:                                                                 */
  /*****************************************************************************/
  public String describe()
  {
    // Text shown while this step runs.
    return "Getting default install directory.";
  }
}
