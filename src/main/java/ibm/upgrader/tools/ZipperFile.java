/*
 * Extracts zip entries into files under the current directory, giving each file the entry's
 * modification time. One entries enumeration is created per instance and shared by unzipNext and
 * unzip(), so entries taken by one are not seen by the other, and nothing resets it. Each entry
 * goes through the private unzip(ZipEntry): path check, replacing any existing file, byte copy,
 * then a timestamp set through Tools; a directory entry is only made as a folder.
 */
package ibm.upgrader.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *
 * An extension of the java.util.zip.ZipFile class, the ZipperFile adds functions for
 * unzipping the underlying zip file. It does this while preserving the zip entry time
 * stamps.  
 *  
 *
 */

public class ZipperFile extends ZipFile {

    /**
     * ZipperFile is initialized to unzip the <code>zip</code> File.
     * @param zip
     * @throws IOException
     */
    public ZipperFile( File zip ) throws IOException {
        super( zip );
    }

    /**
     * ZipperFile is initialized to unzip the <code>zip</code> file.
     * @param zip
     * @throws IOException
     */
    public ZipperFile( String zip ) throws IOException {
        super( zip );
    }
    
    public String unzipNext() 
        throws IOException, ZipperException
    {
        // Returns the name of the entry just extracted, or null once the shared cursor is
        // exhausted, so a caller can loop until null.
        if( en.hasMoreElements() )
        {
            return unzip( (ZipEntry)en.nextElement() );
        }
        else
        {
            return null;
        }
    }
    
    /**
     * The unzip command unzips all the ZipEntries within the ZipperFile.  
     * Entries are written out with the same date/time stamp as the Zip Entry. The created 
     * files are named relative to the current directory.
     *
     * @throws	IOException, ZipperException
     */
    public void unzip() throws IOException, ZipperException {

        // Extracts only the entries the shared cursor has not yet passed, so a second call after a
        // full run does nothing.
        while( en.hasMoreElements() ) {

            unzip((ZipEntry) en.nextElement()); 
        }
    }

    /*
     * unzip a single entry of the zipfile and return its name
     */
    private String unzip( ZipEntry zipEntry ) 
        throws IOException, ZipperException
    {
        int len;
		InputStream zar;
	    FileOutputStream fout;
		File f = null;
        String fileName = null;
        Calendar c = Calendar.getInstance();

	    byte[] b = new byte[512];   // bytes to read at a time

        if( zipEntry == null )
        {
            throw new ZipperException( "Error using ZipEntry" );
        }

        fileName = zipEntry.getName();

		// set the date/time of the file based upon the ZipEntry
        c.setTime( new Date( zipEntry.getTime() ) );

		Log.put( "zip file name is " + fileName );

		File fi = new File(fileName);

		// This runs before anything is touched, so an entry such as ../x is refused without
		// deleting or writing a file.
		if( !isInsideCurrentDir( fi ) )
		{
			Log.put("  zip entry is outside of the current directory");
			throw new ZipperException( "Zip entry outside of the current directory: " + fileName );
		}

		// A directory entry is made as a folder, with nothing to copy or delete.
		if( zipEntry.isDirectory() )
		{
			fi.mkdirs();
			return( fileName );
		}

		// If an existing file cannot be deleted, the entry fails with FileDeleteException before
		// anything is written. Missing parent directories are created, as an archive need not
		// hold an entry for each folder.
		if(fi.exists())
		{
			Log.put("  zip file exists");
			if(!fi.delete())
			{
				Log.put("  failed to delete zip file");
				throw new FileDeleteException( fileName );				
			}
			Log.put("  deleted zip file");
		}
		else
		{
			Log.put("  zip file does not exist");			
		}

        fi.getAbsoluteFile().getParentFile().mkdirs();
        fout = new FileOutputStream( fi );
        zar  = getInputStream( zipEntry );

        try {
            while( (len=zar.read(b)) != -1 ) {
                fout.write( b,0,len );
            }
        }
        finally {
            zar.close();
            fout.close();
        }

        // Any failure while setting the timestamp, even an Error, is only logged, so the extracted
        // file is kept and its name still returned.
        try
        {
            if( fi.isAbsolute() )
			{	
				f = new File( fileName );
            }
            else
            {
                Log.put(
                    "currentdir = " + 
                    Tools.getCurrentDir() + 
                    "file name = " +
                    fileName
                );
                f = new File( Tools.getCurrentDir(), fileName );
            }
            // Calendar months start at 0, so one is added: a January entry is passed as month 1.
            Tools.setDateTimeLastWrite( 
                f.getPath(),
                c.get( Calendar.YEAR ),
                c.get( Calendar.MONTH ) + 1,
                c.get( Calendar.DAY_OF_MONTH ),
                c.get( Calendar.HOUR_OF_DAY ), 
                c.get( Calendar.MINUTE ),
				c.get( Calendar.SECOND ),
                c.get( Calendar.MILLISECOND ) 
            );
        }
        catch( Throwable e )
        {
            Log.put( "file unpacked = " + f );
            Log.put( "There was a problem with the setDateTimeLastWrite function " + e );
        }  
			
		return( fileName );
    }

    /*
     * check that the file resolves to a location below the current directory
     */
    private static boolean isInsideCurrentDir( File file ) throws IOException
    {
        // The trailing separator stops a base of /work/app from accepting /work/application/x, and
        // canonical paths resolve .. segments before the comparison.
        String base = new File( "." ).getCanonicalPath();
        if( !base.endsWith( File.separator ) )
        {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith( base );
    }

    /**
     * Field initialisers run after the ZipFile constructor has opened the archive, so entries() is
     * valid here.
     */
    Enumeration en = entries();

}
