/*
 * Lays variant files over an installed tree, picked by the install.brand and install.language
 * system properties and the operating system name. Each candidate folder under
 * installRoot/installfiles that exists is copied into the install root with copyFiles, which
 * appends every copied name to ucinstal.log. Folders are copied in a fixed order: language, brand,
 * brand+language, OS+language, brand+OS+language, OS, brand+OS. The installfiles tree and
 * ucInstall.cmd are then erased, and every error is only printed, so execute always succeeds.
 */
package com.ibm.upgrader;

import com.ibm.util.Directory;

import installshield.jshield.runtime.Action;
import installshield.jshield.runtime.InstallContext;

import java.io.DataInput;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/*****************************************************************************/
/* PostCopy:                                                                */
/*****************************************************************************/
public class PostCopy implements Action {

  /**
   * Platform path separator used to join every folder path built here.
   */
  public static final String FILE_SEP = System.getProperty( "file.separator" );

  public static final String SENTRY = "**********SENTRY SENTRY SENTRY**********";

  /*****************************************************************************/
  /* execute:                                                                  */
  /*****************************************************************************/
  public boolean execute( InstallContext in_installContext )
  {
    String installRoot  = in_installContext.getInstallRoot();

    /* files to copy are here */
    String brandDir = installRoot + FILE_SEP + "installfiles";
    // Brand, language and OS folders all start from the same installfiles root and differ only in
    // the subfolder names added below.
    String languageDir = installRoot + FILE_SEP + "installfiles";
    String osDir = installRoot + FILE_SEP + "installfiles";

    // An unset property becomes "", which skips every copy that needs that value.
    String brand = System.getProperty( "install.brand", "" );
    String language = System.getProperty( "install.language", "" );
    String osName = System.getProperty( "os.name" );

    // Maps OS names to folder names: "Windows 95" and "Windows NT" become "Windows", "OS/2"
    // becomes "OS2", and any other name is used as is.
    if( osName.equals( "Windows 95" ) || osName.equals( "Windows NT" ) )
    {
      osName = "Windows";
    }
    else
    {
      if( osName.equals( "OS/2" ) )
      {
        osName = "OS2";
      }
    }

    /* locals */
    /* destination */
    Directory targetDir = null;

    /* source */
    Directory sourceDir = null;
    
    try
    {
      // On failure the error is printed and execution carries on to the copies.
      targetDir = new Directory( installRoot );
    }
    catch( Exception e )
    {
      reportError( "PostCopy Error",
                   "Error creating install directory object for " + 
                   targetDir + "." );
    }
    
    /* if a language is defined, copy language-specific files */
    if( language.equals( "" ) == false )
    {
      try
      {
        /* test that the appropriate directory exists */
        String languagePath = 
          languageDir + FILE_SEP + "language" + FILE_SEP + language;

        if( new File( languagePath ).exists() == true )
        {
          /* get directory */
          sourceDir = new Directory( languagePath );
          
          /* copy directory contents */
          copyFiles( sourceDir, targetDir, in_installContext );
        }
        else 
        {
          // $PDL:  No language-specific files will be copied to the 
          // target directory.  The language code "language" is not a 
          // valid language.  
          reportError( "PostCopy Error",
                       "Language " + language + " is not supported." );
        }
      }
      catch( Exception e )
      {
        // sourceDir in the message holds whatever was last assigned, which may be from an earlier
        // step or null.
        reportError( "PostCopy Error",
                     "Error copying language files from " + 
                     sourceDir + "." );
      }
    }
    
    /* if a brand is defined, copy brand specific files */
    if( brand.equals( "" ) == false )
    {
      try
      {
        /* test that the appropriate directory exists */
        String brandPath = 
          brandDir + FILE_SEP + "brand" + FILE_SEP + brand;
        // For brand "acme" this checks installfiles\brand\acme under the root.
        if( new File( brandPath ).exists() == true )
        {
          /* get directory */
          sourceDir = new Directory( brandPath );           
          
          /* copy directory contents */
          copyFiles( sourceDir, targetDir, in_installContext );
        }
        else 
        {
          // $PDL:  No brand-specific files will be copied to the 
          // target directory.  The brand code "brand" is not a 
          // valid brand.  
          reportError( "PostCopy Error",
                       "Brand " + brand + " is not supported." );
        }
      }
      catch( Exception e )
      {
        reportError( "PostCopy Error",
                     "Error copying brand files from " + 
                     sourceDir + "." );
      }
    }
    
    /* if both brand and language are defined, copy brand/language
       specific files */
    if( !( brand.equals( "" ) ) && !( language.equals( "" ) ) )
    {      
      try
      {
        /* test that the appropriate directory exists */
        String brandLanguagePath = 
          brandDir + FILE_SEP + "brandLanguage" + FILE_SEP + brand + FILE_SEP + language;
        // A missing combined folder is skipped without a message, unlike the single language,
        // brand and OS folders.
        if( new File( brandLanguagePath ).exists() == true )
        {
          /* get directory */
          sourceDir = new Directory( brandLanguagePath );
         
          /* copy directory contents */
          copyFiles( sourceDir, targetDir, in_installContext );
        }
      }
      catch( Exception e )
      {
        reportError( "PostCopy Error",
                     "Error copying brand/language files from " +
                     sourceDir + "." );
      }
    }    

    /* if both OS and language are defined, copy OS/language
       specific files */
    if( !( osName.equals( "" ) ) && !( language.equals( "" ) ) )
    {      
      try
      {
        /* test that the appropriate directory exists */
        String osLanguagePath = 
          osDir + FILE_SEP + "osLanguage" + FILE_SEP + osName + FILE_SEP + language;
        // Uses the mapped OS name, e.g. installfiles\osLanguage\Windows\fr.
        if( new File( osLanguagePath ).exists() == true )
        {
          /* get directory */
          sourceDir = new Directory( osLanguagePath );
         
          /* copy directory contents */           
          copyFiles( sourceDir, targetDir, in_installContext );
        }
      }
      catch( Exception e )
      {
        reportError( "PostCopy Error",
                     "Error copying brand/language files from " +
                     sourceDir + "." );
      }
    }    

    /* if brand, language and OS are all defined, copy brand/OS/language
       specific files */
    if( !( brand.equals( "" ) ) && !( osName.equals( "" ) ) && !( language.equals( "" ) ) )
    {      
      try
      {
        /* test that the appropriate directory exists */
        String brandOsLanguagePath = 
          brandDir + FILE_SEP + "brandOSLanguage" + FILE_SEP + brand + FILE_SEP
                   + osName + FILE_SEP + language;
        // Prints the full combined path before the existence check.
        System.out.println("BrandOsLanguage dir is " + brandOsLanguagePath);
        if( new File( brandOsLanguagePath ).exists() == true )
        {
          /* get directory */
          sourceDir = new Directory( brandOsLanguagePath );
         
          /* copy directory contents */
          copyFiles( sourceDir, targetDir, in_installContext );
        }
      }
      catch( Exception e )
      {
        reportError( "PostCopy Error",
                     "Error copying brand/os/language files from " +
                     sourceDir + "." );
      }
    }    

    /* if an operating system is defined, copy OS-specific files */
    if( !( osName.equals( "" ) ) )
    {
      try
      {
        /* test that the appropriate directory exists */
        String osPath = 
          osDir + FILE_SEP + "os" + FILE_SEP + osName;

        // A missing OS folder is reported, like a missing language or brand folder.
        if( new File( osPath ).exists() == true )
        {
          /* get directory */
          sourceDir = new Directory( osPath );           
          
          /* copy directory contents */
          copyFiles( sourceDir, targetDir, in_installContext );
        }
        else 
        {
          // $PDL:  No os-specific files will be copied to the 
          // target directory.  The os code "os" is not a 
          // valid os.  
          reportError( "PostCopy Error",
                       "OS " + osName + " is not supported." );
        }
      }
      catch( Exception e )
      {
        reportError( "PostCopy Error",
                     "Error copying os files from " + 
                     sourceDir + "." );
      }
    }
    
    /* if both brand and OS are defined, copy brand/OS
       specific files */
    if( !( brand.equals( "" ) ) && !( osName.equals( "" ) ) )
    {      
      try
      {
        /* test that the appropriate directory exists */
        String brandOsPath = 
          brandDir + FILE_SEP + "brandOS" + FILE_SEP + brand + FILE_SEP + osName;
        // Copied last, after the plain OS folder, e.g. installfiles\brandOS\acme\OS2.
        if( new File( brandOsPath ).exists() == true )
        {
          /* get directory */
          sourceDir = new Directory( brandOsPath );
         
          /* copy directory contents */
          copyFiles( sourceDir, targetDir, in_installContext );
        }
      }
      catch( Exception e )
      {
        reportError( "PostCopy Error",
                     "Error copying brand/language files from " +
                     sourceDir + "." );
      }
    }    

    /* clean up the installation folder */
    
    try
    {
      // Erases the whole installfiles tree; this comes after every copy because all source folders
      // are inside it.
      sourceDir = new Directory( brandDir );
      sourceDir.erase();

      /* delete uc execute script */
      File ucInstallCmd = new File( installRoot + FILE_SEP + "ucInstall.cmd" );
      // The command script is removed only if it is present.
      if( ucInstallCmd.exists() )
      {
        ucInstallCmd.delete();
      }
    }
    catch( Exception e )
    {
      reportError( "PostCopy Error",
        "Error erasing supplemental install directory " + 
        sourceDir + ".");
    }

    /* add summary */
    in_installContext.addSummary( "Copied brand and language files." );
    // Always true; failures appear only in the printed messages.
    return true;
  }

  /*****************************************************************************/
  /* copyFiles:                                                                */
  /*****************************************************************************/
  public void copyFiles( Directory      in_source,
                         Directory      in_target,
                         InstallContext in_installContext )
  throws IOException
  {
    /* get a log writer */
    in_installContext.getLog();

    /* allocate installLog file */
    String installRoot   = in_installContext.getInstallRoot();

    /* lets log  */
    FileWriter installLogStream =
    new FileWriter(installRoot + FILE_SEP + "ucinstal.log",true);

    /* get a printWriter */
    PrintWriter installLogWriter = new PrintWriter( installLogStream );

    try
    {
      /* copy files */
      Vector copiedFiles = in_source.copyTo( in_target );

      /* Write uninstall info to file */
      for( int index = 0; index < copiedFiles.size(); index++ )
      {
        // Each entry returned by copyTo is cast to String and written as one line of ucinstal.log,
        // which is opened in append mode so names from every copyFiles call build up in one file.
        String copiedFile = (String) copiedFiles.elementAt( index );
        System.out.println ( "log uninstall of " +
                             copiedFile ) ;

        installLogWriter.println( copiedFile );
        // Flushing after each line keeps the lines already written on disk even if a later step
        // fails.
        installLogWriter.flush();
      }
    }
    finally
    {
      // Closing releases the log file before the next copyFiles call opens it again, also when
      // the copy fails.
      installLogWriter.close();
    }
  }

  /**
   * undo.
   */
  public boolean undo( InstallContext in_installContext,
                       DataInput      in_dataInput )
  {
    // Nothing is undone here, and success is reported.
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
    // Text shown while this step runs.
    return "Brand and Language Installation";
  }

  /** reportError */
  private void reportError( String in_title, String in_error )
  {
    // Errors go only to standard output and never stop the install.
    System.out.println( in_title + ":  " + in_error );
  }
}
