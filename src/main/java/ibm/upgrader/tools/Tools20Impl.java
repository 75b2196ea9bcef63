/*
 * Declares the operating-system services an implementation must offer. These are reading and
 * writing registry values as integers or strings, and reading and writing INI entries. They also
 * cover file size, attributes and creation, access and write dates and times, reading part of a
 * file, renaming files, changing directory, starting programs, computing a CRC, logging, and
 * removing or copying directories and registry keys. Failures surface as checked exceptions named
 * after the failing operation, alongside CBlewUpException. The interface holds no state; block and
 * unblock form a pair that can both fail with SemaphoreOpenException.
 */
package ibm.upgrader.tools;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Operating system tool functions offered by the tools implementations.
 */
public interface Tools20Impl
{

    public boolean IsIE3Installed() throws CBlewUpException;

    public boolean IsTCPIPInstalled() throws CBlewUpException;

    public boolean IsDUNInstalled() throws CBlewUpException;

    public boolean IsModemInstalled() throws CBlewUpException;

    public boolean IsDUAdapterInstalled() throws CBlewUpException;

    /**
     * Integer registry values have their own getter and setter, separate from the string forms
     * below, and both declare the same three exceptions.
     */
    public int getIRegData( String key, String subKey, String value )
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;
    public void setIRegData( String key, String subKey, String value, int data )
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;

    public String getRegData( String key, String subKey, String value )
        throws RegOpenKeyException, CBlewUpException, RegQueryValueExException;
    /**
     * This overload declares no checked exceptions and takes a defaultValue from the caller, so a
     * failure cannot reach the caller as an exception the way it can with the three-argument form.
     */
    public String getRegData( 
        String rootKey, 
        String registryPath, 
        String registryKey, 
        String defaultValue );
    public void setRegData( String key, String subKey, String value, String data )
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;
        
    /**
     * The two-argument form names only a key and subkey, while the three-argument form also names
     * one value beneath that subkey.
     */
    public void deleteRegData( String key, String subKey )
        throws RegistryException, CBlewUpException;
    public void deleteRegData( String key, String subKey, String value )
        throws RegistryException, CBlewUpException;

    /**
     * INI entries are addressed by file, section and key on every call; only the getter takes a
     * caller-supplied defaultValue.
     */
    public String getIniData( String file, String section, String key, String defaultValue )
        throws CBlewUpException;
    public void setIniData( String file, String section, String key, String data )
        throws CBlewUpException;

    /**
     * File size and every date and time query return int, so each result is limited to the 32-bit
     * signed range.
     */
    public int fileSize( String fileName ) 
        throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

    public int sizeHigh( String fileName )
        throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

    public String filePath( String fileName ) 
        throws CBlewUpException;

    public int fileAttributes( String fileName ) 
        throws CBlewUpException;
    
    public String getBios() 
        throws RegOpenKeyException, RegQueryValueExException, 
            FileOpenException, CBlewUpException, SpawnException;

    public int dateCreate( String fileName ) 
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public int dateLastAccess( String fileName )
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public int dateLastWrite( String fileName ) 
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public int timeCreate( String fileName )
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public int timeLastAccess( String fileName )
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    public int timeLastWrite( String fileName )
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, 
            FileNotFoundException, IOException;

    /**
     * offset and size are int, so no region starting beyond 2^31-1 bytes into the file can be
     * requested here.
     */
    public String contentString( String fileName, int offset, int size ) 
        throws FileOpenException, PathNotFoundException, FileReadException, 
            CBlewUpException, FileNotFoundException, IOException;

    public int renameFile( String oldName, String newName ) 
        throws AccessDeniedException, PathNotFoundException, CBlewUpException, 
            FileNotFoundException, IOException;

    public int changeDir( String newDir ) 
        throws CBlewUpException;

    public void block() 
        throws SemaphoreOpenException, CBlewUpException;

    public void unblock() 
        throws SemaphoreOpenException, CBlewUpException;

    /**
     * The drive is chosen by a single character rather than by a path.
     */
    public int remainingDriveSpace( char c )
        throws CBlewUpException;

    /**
     * Of the three launch methods, spawn returns an int and spawnAsync a boolean, while
     * spawnDetached returns nothing, so only the first two give the caller a result to check.
     */
    public int spawn( String program )
        throws CBlewUpException;

    public boolean spawnAsync( String program )
        throws CBlewUpException;
    
    public void spawnDetached( String program )
        throws CBlewUpException;

    public int getCRC(String name)
        throws FileOpenException, CBlewUpException;
    
    /**
     * log and resetLog declare no checked exceptions, so callers need no error handling around
     * logging.
     */
    public void log( String msg ); 

    public void resetLog(); 

    /**
     * Among the removal methods, zapDirectory and zapRegKey declare an operation-specific
     * exception, while eraseFiles, which takes a file spec rather than a single name, declares
     * only CBlewUpException.
     */
    public void zapDirectory( String name )
        throws RemoveDirectoryException, CBlewUpException;

    public void eraseFiles( String fileSpec ) 
        throws CBlewUpException;

    public void zapRegKey( String name )
        throws RegistryException, CBlewUpException;

    public void copyDirectory( String source, String target )
        throws CreateDirectoryException, FileCopyException, CBlewUpException;
}
