/*
 * Abstract base for platform tool implementations: most operations are declared abstract for
 * subclasses, and a handful are built here on the standard Java library alone. OS name, version
 * and display language come from system properties and the default Locale, and file existence,
 * deletion and length use java.io.File and RandomAccessFile. checkDriveSpace joins the two layers
 * by taking free space from the subclass's remainingDriveSpace and comparing it with the file's
 * length. notSupported gives subclasses a single call that throws NotSupportedException
 * for an operation their platform cannot perform.
 */
package ibm.upgrader.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * This is the abstract parent class of the implementation classes for the 
 * Tools functions.  All functions available to the user of Tools are defined here.
 *
 */
public abstract class ToolsImpl {

    /** Initializes class use */
    public ToolsImpl()
    {
    }
    
    /**
     * Provided as a default for Tools that may not be implemented on every platform.
     */
    protected void notSupported( String msg )
        throws NotSupportedException, CBlewUpException
    {
        // Always throws, so a subclass can implement an unsupported method with this one call; msg
        // becomes the exception message.
        throw new NotSupportedException( msg );
    }

    /** Indicates whether or not ToolsImpl is ready for use */
    public boolean ready()
    {
        // Always true here; a subclass that needs setup can override it to report readiness.
        return true;
    }

     public String getOSName()
        throws CBlewUpException
    {
    	// Returns the JVM's os.name property as it stands, with no mapping to other names.
    	return System.getProperty("os.name");
    }

 	public String getOSVersion()
        throws CBlewUpException
    {
		return System.getProperty("os.version");
	}
    
 	public String getDisplayLanguage()
        throws CBlewUpException
    {
		// Gives the default Locale's language as a readable name rather than a code such as en.
		return Locale.getDefault().getDisplayLanguage();
	}

    public abstract boolean IsTCPIPInstalled()
        throws CBlewUpException;

    public abstract boolean IsDUNInstalled()
        throws CBlewUpException;

    public abstract boolean IsModemInstalled()
        throws CBlewUpException;

    public abstract boolean IsDUAdapterInstalled()
        throws CBlewUpException;
    
    public abstract String getDUNList() throws CBlewUpException;

    public abstract int getIRegData( String key, String subKey, String value )
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;
    public abstract void setIRegData( String key, String subKey, String value, int data )
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;

    public abstract String getRegData( String key, String subKey, String value )
        throws RegOpenKeyException, CBlewUpException, RegQueryValueExException;
    public abstract void setRegData( String key, String subKey, String value, String data )
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;
    
    public abstract void setMultiSzRegData( String key, String subKey, String value, String data )
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;
        
    public abstract void deleteRegData( String key, String subKey, String value )
        throws RegistryException, CBlewUpException;
        
    public abstract String getIniData( String file, String section, String key, String defaultValue )
        throws CBlewUpException;
    public abstract void setIniData( String file, String section, String key, String data )
        throws CBlewUpException;

    /**
     * Opens the path read-only and returns its length in bytes, narrowed from long to int, so a
     * 3,000,000,000-byte file comes back as -1,294,967,296. A missing file raises
     * FileNotFoundException, which is an IOException and so leaves through the first catch
     * unchanged.
     */
    public int fileSize( String fileName ) 
        throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException
    {
        try
        {
            RandomAccessFile f = new RandomAccessFile( fileName, "r" );
            try
            {
                return (int) f.length();
            }
            finally
            {
                f.close();
            }
        }
        catch(IOException e)
        {
            throw e;            
        }
        catch(SecurityException e)
        {
            // A security-manager refusal is turned into an IOException so callers see only the
            // declared exception types.
            throw new IOException( "Tools::filesize - Problem with getting file length" );            
        }
        catch(IllegalArgumentException e)
        {
            // RandomAccessFile raises IllegalArgumentException for an unrecognised mode string, so
            // with the fixed "r" mode this is not expected to be reached.
            throw new IOException( "Tools::filesize - argument error" );            
        }
    }
    
    public abstract String filePath( String fileName ) 
    throws CBlewUpException;
    
    public abstract String fileVersion( String fileName )
        throws CBlewUpException, IOException;

    public abstract int fileAttributes( String fileName ) 
        throws CBlewUpException;
    
    public abstract String getBios() 
        throws CBlewUpException;

    public boolean fileDelete( String fileName ) 
        throws CBlewUpException
    {
        // File.delete reports failure or a missing file by returning false rather than throwing,
        // so callers must check the result.
        return( (new File(fileName)).delete() );        
    }

    public boolean fileExists( String fileName ) 
        throws CBlewUpException
    {
        return( (new File(fileName)).exists() );
    }

    public abstract int dateLastAccess( String fileName )
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public abstract int dateLastWrite( String fileName ) 
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;
            
    /**
     * Method setDateTimeLastWrite
     * @param fileName
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @param millisecond
     */
    public abstract void setDateTimeLastWrite(
        String fileName, 
        int year, 
        int month, 
        int day, 
        int hour, 
        int minute, 
        int second, 
        int millisecond )
        throws CBlewUpException;

    public abstract int timeCreate( String fileName )
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public abstract int timeLastAccess( String fileName )
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public abstract int timeLastWrite( String fileName )
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public abstract String contentString( String fileName, int offset, int size ) 
        throws FileOpenException, PathNotFoundException, FileReadException, 
            CBlewUpException, FileNotFoundException, IOException;

    public abstract int renameFile( String oldName, String newName ) 
        throws AccessDeniedException, PathNotFoundException, CBlewUpException, 
            FileNotFoundException, IOException;

    public abstract boolean isConnected( String ip )
        throws CBlewUpException;
    
    public abstract int changeDir( String newDir ) 
        throws CBlewUpException;

    public abstract String getCurrentDir()
        throws CBlewUpException;
        
    /**
     * createDir declares no checked exceptions, so its boolean is its only way of reporting
     * failure.
     */
    public abstract boolean createDir( String newDir );

    public abstract void block() 
        throws SemaphoreOpenException, CBlewUpException;

    public abstract void unblock() 
        throws SemaphoreOpenException, CBlewUpException;

    /**
     * remainingDriveSpace receives a drive letter, or the character 0 when checkDriveSpace finds
     * no drive prefix; driveSpace instead takes the drive as a String and returns a long.
     */
    public abstract int remainingDriveSpace( char c )
        throws CBlewUpException;

    public abstract long driveSpace( String drive )
        throws CBlewUpException;

	/**
	 * Checks to see if there is enough space on the drive to contain 
	 * this file.
	 * 
	 * returns true if there is enough space, else false
	 * 
	 */

    public boolean checkDriveSpace( File file )
           throws CBlewUpException
    {
           // Free space is compared directly with a byte count, so remainingDriveSpace must report
           // in bytes for the answer to mean anything.
           int remaining = 0;
           
           try {
               String filePath = file.getPath();
                  
               // A path whose second character is a colon, such as C:\temp\a.txt, uses its first
               // character, C, as the drive. Any other path, including a one-character one, passes
               // the character 0 and leaves the choice of drive to remainingDriveSpace.
               if (filePath.length() > 1 && filePath.charAt(1) == ':') {
                  remaining = remainingDriveSpace( filePath.charAt(0) );
               }
               else {
                  remaining = remainingDriveSpace( (char)0 );
               }
                  
               // Equal sizes count as not enough: a 500-byte file with 500 remaining gives false,
               // and with 501 remaining gives true. The length is compared as a long, so a file
               // over 2 GB is not narrowed to a small or negative int first.
               if ( file.length() >= remaining ) {
                  return false;
               }
               else { 
                  return true;
               }
           }
           catch(Exception e) {
        	   // Every exception, including a CBlewUpException from remainingDriveSpace, is
        	   // rewrapped keeping only its message, so its original type and stack trace do not
        	   // reach the caller.
        	   throw new CBlewUpException(e.getMessage());
           }
   }
   
   public int fileSize( File file )
       throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException {
       // File.length returns 0 for a missing file instead of throwing; the result is narrowed to
       // int like the String overload's.
       return (int) file.length();
   }

    public abstract int spawn( String program )
        throws CBlewUpException;
    
    public abstract boolean spawnAsync( String program )
        throws CBlewUpException;
    
    public abstract void spawnDetached( String program )
        throws CBlewUpException;
    
  public abstract void spawnCommand( String program )
      throws CBlewUpException;
    
	public abstract int getCRC(String name)
        throws FileOpenException, CBlewUpException;

    public abstract void zapDirectory( String name )
        throws RemoveDirectoryException, CBlewUpException;

	public abstract void eraseFiles( String fileSpec ) 
        throws CBlewUpException;

    public abstract void zapRegKey( String name )
        throws RegistryException, CBlewUpException;
    
    /**
     * All keys come back as a single String whose layout is left to the subclass.
     */
    public abstract String enumKeys(String key, String subKey)  
    	throws RegistryException, CBlewUpException;
 
    public abstract void copyDirectory( String source, String target )
        throws CreateDirectoryException, FileCopyException, CBlewUpException;

    public abstract void copyFile( String source, String target )
        throws CreateDirectoryException, FileCopyException, CBlewUpException;

    /**
     * undoDelayedMove takes its paths in the reverse order, newPath first and oldPath second.
     */
    public abstract void delayedMove( String oldPath, String newPath )
        throws CBlewUpException;

    /**
     * Method delayedErase.
     * @param fileName
     * @throws CBlewUpException
     */
    public abstract void delayedErase( String fileName )
        throws CBlewUpException;

    /**
     * Method tempName.
     * @param prefix
     * @return String
     * @throws CBlewUpException
     */
    public abstract String tempName(String prefix)
        throws CBlewUpException;

    /**
     * Method disableSystemMessages.
     * @param state
     */
    public abstract void disableSystemMessages( boolean state )
        throws CBlewUpException;

    public abstract String getShortName( String longName )
        throws CBlewUpException;
        
	public abstract String getOSPath()
		throws CBlewUpException;

    public abstract void undoDelayedMove(String newPath, String oldPath) throws CBlewUpException, IOException;
}
