/*
 * Exposes one static entry point for file, drive, registry, INI, process, network and session-path
 * services, and routes most calls to a platform implementation held in m_tools. The static
 * initializer reads the os.name property and passes it to setOS, which picks a Windows, OS/2 or
 * NetWare implementation by exact string match. Methods such as fileSize, getRegData or spawn only
 * forward their arguments and exceptions to that object. Path getters, the date and time
 * comparisons, getInstallLanguage and the ping address cache compute their results here without
 * m_tools. Because every forwarder reads the same static field, a later setOS call switches the
 * implementation for all callers at once.
 */
package ibm.upgrader.tools;

import ibm.upgrader.tools.netware.ToolsForNetware;
import ibm.upgrader.tools.os2.ToolsForOS2;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * All members are static, so the class is used without instances, and its shared state is the
 * selected implementation, the host address cache and the session directory string.
 */
public class Tools
{
 ///////////////////////////////////////////////////////////////////////////////////////
 //
 // Main test routine.
 //
 ///////////////////////////////////////////////////////////////////////////////////////

  // cache of resolved host addresses, keyed by host name
  private static Hashtable hostNames = new Hashtable();
  /**
   * Resolves and tests the host named by the first argument; with no arguments args[0] throws
   * ArrayIndexOutOfBoundsException before anything is printed.
   */
  public static void main( String[] args ) throws Exception
  {
    // Goes through the String overload of ping, so a first run also stores the resolved address in
    // hostNames.
    System.out.println( ".main:  " + ping( args[0] ) );
  }

 ///////////////////////////////////////////////////////////////////////////////////////
 //
 // Constants and Variables
 //
 ///////////////////////////////////////////////////////////////////////////////////////

  public final static String FILE_SEP = java.lang.System.getProperty( "file.separator" );

  /**
   * setOS compares os.name against these strings with equals, so the match is exact and
   * case-sensitive, and a value such as "os/2" selects nothing.
   */
  public final static String OS2         = "OS/2";
  /**
   * Selects ToolsForNetware in setOS when os.name equals this text exactly.
   */
  public final static String NETWARE     = "Netware";

  /**
   * Either of the two Windows strings selects the same ToolsForWindows implementation.
   */
  public final static String WINDOWS_95  = "Windows 95";
  /**
   * Matched by equals in setOS just like WINDOWS_95, so other Windows names reported by os.name
   * fall into the unsupported branch.
   */
  public final static String WINDOWS_NT  = "Windows NT";


     // directory to store configuration files under...
  public static String DATABASE_DIRECTORY = System.getProperty("user.dir") +
                                             FILE_SEP + "session" + FILE_SEP;


 // the instance of the class our methods are routed to...
  private static ToolsImpl m_tools;


 ///////////////////////////////////////////////////////////////////////////////////////
 //
 // Static initialization
 //
 ///////////////////////////////////////////////////////////////////////////////////////

  static {
    // Runs once when the class is loaded, so the implementation is chosen before the first static
    // call unless setOS is called again later.
    try {
      // If os.name were absent, osName.equals in setOS would throw NullPointerException, which the
      // catch below also absorbs.
      setOS( System.getProperty( "os.name" ) );
    } catch( Exception e ) {
        // Printing rather than rethrowing keeps a failure here from turning into an
        // ExceptionInInitializerError, so the class still loads and its path and comparison
        // methods stay usable.
        e.printStackTrace();
    }
  }

 ///////////////////////////////////////////////////////////////////////////////////////
 //
 // Methods
 //
 ///////////////////////////////////////////////////////////////////////////////////////


// setOS() -- This is the primary object initialization routine and must be called first.
/**
 * setOS is to be called first to initialize the IBM Update Connector tools object.
 * <p>
 * @param   osName   This is a String representation of the OS type.
 */
  public static void setOS( String osName ) throws CBlewUpException
  {
    // Example: os.name "Windows NT" matches the first test and installs a new ToolsForWindows;
    // "Windows 95" takes the same branch.
    if( osName.equals(WINDOWS_NT) || osName.equals(WINDOWS_95) ) {
      // Each call creates a fresh implementation object and replaces any previous one, so any
      // state held inside the old one is no longer reached through this class.
      m_tools = new ToolsForWindows();
    }
    else if( osName.equals( OS2 ) ) {
      // Reached only when neither Windows string matched and the name equals "OS/2".
      m_tools = new ToolsForOS2();
    }
    else if( osName.equals( NETWARE ) ) {
      // Reached only for the exact text "Netware".
      m_tools = new ToolsForNetware();
    }
  	else {
      // For an unrecognized name m_tools keeps whatever it held before; on the call from the
      // static initializer that is null, so every later forwarding method would then throw
      // NullPointerException.
      System.out.println( osName + " is not supported by IBM Update Connector." );
    }
  }


// ready() -- reports status of the objects initialization
    public static boolean ready() {
	  // Reports whatever the selected implementation says about its own readiness; this class adds
	  // no check of its own.
	  return m_tools.ready();
    }


// log() -- method for logging execution trace information
/**
 * Logs a message, prefixed with "log:  ".
 * <p>
 * @param   message   The text to log.
 */
    public static void log( String message ) {
        // Example: log("start") hands "log:  start" to Log.put, so trace lines from this method
        // can be told apart from other Log entries.
        Log.put("log:  " + message);
    }


// public static String getUCInstallDir() -- returns the current user directory as the installation directory
    public static String getUCInstallDir() {
	  // Reads user.dir on every call, so the result follows the property at call time.
	  // DATABASE_DIRECTORY was built from the same property only once, at class load. Example:
	  // user.dir "C:\UC" with separator "\" gives "C:\UC\".
	  return System.getProperty("user.dir") + FILE_SEP;
    }


// public static String getSessionDir() -- returns the session directory path
    public static String getSessionDir() {
	  // DATABASE_DIRECTORY is public and not final, so any code may reassign it, and this getter
	  // and every session path getter below then return the new base.
	  return DATABASE_DIRECTORY;
    }


// public static String getInstallLanguage() -- returns the install language from lang.properties, "en" if it can't be read
	public static String getInstallLanguage() {
		// Assigned on every path below, so this empty value is never returned.
		String lang = "";
		try{
			// The file is looked up in the install directory from getUCInstallDir, so it moves
			// with user.dir and not with the implementation's notion of the current directory.
			String langFile = getUCInstallDir() + "lang.properties";
			Properties lp= new Properties();
			// A missing file throws FileNotFoundException here, which the catch turns into "en".
			FileInputStream fis= new FileInputStream( langFile );
			try {
				lp.load( fis );
				// Covers a readable file that lacks the installLanguage key; a key present with an
				// empty value yields the empty string instead of "en".
				lang= lp.getProperty( "installLanguage", "en" );
			} finally {
				// Closed after the load and lookup, whether or not they succeed.
				fis.close();
			}
		}catch( Exception e ){
			// Any failure, including a malformed properties file or an I/O error, falls back to
			// English.
			lang= "en";
		}
		return lang;
	}


// public static String getSystemRecoDir() -- returns a fully qualified path for installation recognizers
/**
 * Returns a fully qualified path for installation recognizers.  This directory is intended to be
 * used to store installation recognizers.
 * <p>
 * @return   A fully qualified path for installation recognizers
 */
    public static String getSystemRecoDir() {
	  // Example: with DATABASE_DIRECTORY "C:\UC\session\" this returns "C:\UC\session\system\";
	  // nothing is created on disk, only the string is built.
	  return DATABASE_DIRECTORY + "system" + FILE_SEP;
    }


// public static String getUpdateDir() -- returns a fully qualified path user update directory
/**
 * Returns a fully qualified path user update directory.
 * <p>
 * @return   A fully qualified path user update directory
 */
    public static String getUpdateDir( String updateName ) {
	  // updateName is appended as given, with no check for separators or emptiness. Example:
	  // "fix1" gives "C:\UC\session\fix1\"; an update named "system" maps to the same directory as
	  // getSystemRecoDir.
	  return DATABASE_DIRECTORY + updateName + FILE_SEP;
    }


// public static String getUpdateBaseDir() -- returns a sub-directory of getUpdateDir, suitable for storing tools files
/**
 * Returns a sub-directory of getUpdateDir, suitable for storing files that plugins might generate,
 * modify or use during the process of updating.
 * <p>
 * @return   A sub-directory of getUpdateDir, suitable for storing tools files.
 */
    public static String getUpdateBaseDir( String updateName ) {
	  // Built on getUpdateDir, so it follows any change to DATABASE_DIRECTORY. Example: "fix1"
	  // gives "C:\UC\session\fix1\basefiles\".
	  return getUpdateDir( updateName ) + "basefiles" + FILE_SEP;
    }


// public static String getUpdateRecoDir() -- returns a sub-directory of getUpdateDir, used to store recognizers
/**
 * Returns a sub-directory of getUpdateDir, suitable for storing recognizers for the update.
 * <p>
 * @return   A sub-directory of getUpdateDir, suitable for storing plugin recognizers during an update.
 */
    public static String getUpdateRecoDir( String updateName ) {
	  // Example: "fix1" gives "C:\UC\session\fix1\recognizers\", a sibling of the basefiles and
	  // docs folders of the same update.
	  return getUpdateDir( updateName ) + "recognizers" + FILE_SEP;
    }


// public static String getUpdateDocsDir() -- returns a sub-directory of getUpdateDir, used to store miscellaneous files
/**
 * Returns a sub-directory of getUpdateDir, suitabe for storing miscellaneous files of any sort.
 * <p>
 * @return   A sub-directory of getUpdateDir, suitabe for storing miscellaneous files.
 */
    public static String getUpdateDocsDir( String updateName ) {
	  // Example: "fix1" gives "C:\UC\session\fix1\docs\"; like the other update getters it always
	  // ends with FILE_SEP, so callers can append a file name directly.
	  return getUpdateDir( updateName ) + "docs" + FILE_SEP;
    }


// public static String getOSName() -- returns a String object naming the OS type
/**
 * Returns a string naming the type of operating system running IBM Update Connector.
 * <p>
 * @return      A String naming the OS type
 */
    public static String getOSName() throws CBlewUpException {
	  // Pure delegation, so the answer comes from the implementation chosen by setOS and may
	  // differ from the os.name value that selected it.
	  return m_tools.getOSName();
    }


// public static String getOSVersion() -- returns a String that is a representation
/**
 * Returns a string representation of the OS version.
 * <p>
 * @return      A String representation of the OS version.
 */
    public static String getOSVersion() throws CBlewUpException {
	  // Forwarded unchanged; the format of the version text is set by the platform implementation.
	  return m_tools.getOSVersion();
    }


// public static String getOSPath() -- returns the relatve part of the installation
/**
 * Returns a string representation of the relative part of the installation
 * directory where the OS is installed.
 * <p>
 * Example: for <code>d:\OS2</code> OSPath will return <code>\OS2</code>.
 * <p>
 * @return      A String representation of the relative part of the installation
 */
    public static String getOSPath() throws CBlewUpException {
	  // Forwarded unchanged; any CBlewUpException from the implementation reaches the caller as
	  // is.
	  return m_tools.getOSPath();
    }


// public static String getDisplayLanguage() -- returns the languge used by the os
    public static String getDisplayLanguage() throws CBlewUpException {
	  // Forwarded to the selected implementation, which decides how the language is detected on
	  // its platform.
	  return m_tools.getDisplayLanguage();
    }


// public static String getBios() -- returns our BIOS date
/**
 * Returns a string representation of the BIOS date
 * <p>
 * @return  a String representation of the BIOS date
 */
    public static String getBios() throws CBlewUpException, IOException, InterruptedException {
	  // The only OS query here that also declares IOException and InterruptedException, so callers
	  // must handle those in addition to CBlewUpException.
	  return m_tools.getBios();
    }


// public static int fileSize() -- returns an int representing the size of a file in bytes
/**
 * Returns an integer representation of a file size in bytes.
 * <p>
 * @param   filename  String representing the file in question
 * @return   integer size of the file
 */
    public static int fileSize( String fileName ) throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException {
	  // The result is an int, so a size above 2,147,483,647 bytes cannot be returned exactly
	  // through this method.
	  return m_tools.fileSize( fileName );
    }


// public static int fileSize() -- returns an int reprenting the size of a file in bytes
/**
 * Returns an integer representation of a file size in bytes.
 * <p>
 * @param   file  the File object in question
 * @return  an integer representation of a file size in bytes.
 */
    public static int fileSize( File file ) throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException {
	  // Same int-sized result as the String overload, but the File object is passed through to the
	  // implementation as is.
	  return m_tools.fileSize( file );
    }


// public static boolean fileDelete() -- deletes a file
/**
 * Delete's a file named by a fully qualified path.
 * <p>
 * @param   filename  a fully qualified path to a file to delete
 * @return  a boolean reply
 */
    public static boolean fileDelete( String fileName ) throws CBlewUpException {
	  // The boolean result comes from the implementation unchanged; no exists check is made here
	  // first.
	  return m_tools.fileDelete( fileName );
    }


// public static boolean fileExists() -- returns true if a file exitst
    public static boolean fileExists( String pathName ) throws CBlewUpException {
	  // Forwarded without normalizing pathName, so separators and case are judged by the platform
	  // implementation.
	  return m_tools.fileExists( pathName );
    }


// public static int remainingDriveSpace() -- returns the space remaining on a drive
/**
 * Returns an integer respresenting how much space remains on a drive
 * <p>
 * @param   drive  a character ('a', 'b', 'c' for example) representing the drive to check
 * @return  an integer of the space remaining on the drive
 */
    public static int remainingDriveSpace( char drive ) throws CBlewUpException {
	  // Takes a single drive letter and returns an int. driveSpace below takes a String and
	  // returns a long, so the two may not report the same number for a large drive.
	  return m_tools.remainingDriveSpace( drive );
    }


// public static long driveSpace() -- returns the space remaining on a drive
/**
 * Returns a number respresenting how much space remains on a drive
 * @param   drive  a String representing the drive to check
 * @return  the space remaining on the drive
 */
    public static long driveSpace( String drivename ) throws CBlewUpException {
	  // Returns a long, so unlike remainingDriveSpace its result is not limited to the int range.
	  return m_tools.driveSpace( drivename );
    }


// public static boolean checkDriveSpace() -- checks drive space without an integer compare
    public static boolean checkDriveSpace( File file ) throws CBlewUpException {
	  // Passes the File itself, leaving the implementation to decide what size and which drive are
	  // being checked.
	  return m_tools.checkDriveSpace( file );
    }


// public static String getCurrentDir() -- returns the current fully qualified path, ending with a separator
    public static String getCurrentDir() throws CBlewUpException {
        // The implementation's answer may or may not end with a separator; the code below makes it
        // end with one.
        String ccdir = m_tools.getCurrentDir();
        // Example: "C:\temp" becomes "C:\temp\", while "C:\" is returned unchanged, so callers can
        // always append a bare file name.
        if( ! ccdir.endsWith( FILE_SEP ) )
            ccdir += FILE_SEP;
        return ccdir;
    }


// public static void copyDirectory() -- recursively copies the files and directory structure below the source directory
    public static void copyDirectory( String fromName, String toName ) throws CreateDirectoryException, FileCopyException, CBlewUpException {
	  // Both names go to the implementation unchanged; creation and copy failures surface as
	  // CreateDirectoryException or FileCopyException.
	  m_tools.copyDirectory( fromName, toName );
    }


// public static void zapDirectory() -- deletes a directory and all files within it recusively
/**
 * Recurively deletes a directory and all files within it recusively
 * @param   dir  a fully qualified path to the directory to delete
 */
    public static void zapDirectory( String dirName ) throws RemoveDirectoryException, CBlewUpException {
	  // Forwarded unchanged; a failure to remove the directory surfaces as
	  // RemoveDirectoryException.
	  m_tools.zapDirectory( dirName );
    }


// public static boolean createDir() -- creates a directory
/**
 * Creates a directory.
 * @param   dir  a fully qualified path to the directory to create
 */
    public static boolean createDir( String dir ) {
      // Declares no checked exceptions, so failure is reported only through the boolean result or
      // an unchecked exception.
      return m_tools.createDir( dir );
    }


// public static void eraseFiles() -- deletes a file or files using wildcards
/**
 * Deletes a file or files using wildcards
 * @param   filename  a fully qualified path and filename to delete, wildcards accepted
 */
    public static void eraseFiles( String pathName ) throws CBlewUpException {
      // The wildcard pattern is passed through as is; how it is expanded is up to the platform
      // implementation.
      m_tools.eraseFiles( pathName );
    }


// public static int getCRC() -- returns a CRC checksum
/**
 * Returns a CRC checksum of a file
 * @param   filename  a fully qualified path to the file in question
 * @return  an integer CRC checksum
 */
    public static int getCRC( String pathName ) throws FileOpenException, CBlewUpException {
	  // The checksum algorithm is the implementation's; FileOpenException signals that the file
	  // could not be opened.
	  return m_tools.getCRC( pathName );
    }


// public static void copyFile() -- copies a file
/**
 * Copies a file from a source to a target destination.
 * @param   filename        a fully qualified path to the source file
 * @param   filenameTarget  a fully qualified path to the target destination
 */
    public static void copyFile( String pathName, String pathNameTarget ) throws CreateDirectoryException, FileCopyException, CBlewUpException {
	  // Source comes first and target second here, the opposite order from delayedMove below.
	  m_tools.copyFile( pathName, pathNameTarget );
    }


// public static void delayedMove() -- moves a file upon reboot
/**
 * Moves a file upon the next system restart.
 * @param   filenameTarget  a fully qualified path to the target destination
 * @param   filename        a fully qualified path to the source file
 */
    public static void delayedMove( String pathNameTarget, String pathName ) throws CBlewUpException {
	  // Takes the target first and the source second, so swapping the arguments to match copyFile
	  // would reverse the move.
	  m_tools.delayedMove( pathNameTarget, pathName );
    }


// public static void undoDelayedMove() -- undos a delayed move and returns a file to it's original location
    public static void undoDelayedMove( String pathName, String pathNameOriginal ) throws CBlewUpException, IOException {
	  // Forwarded unchanged; also declares IOException, unlike delayedMove.
	  m_tools.undoDelayedMove( pathName, pathNameOriginal );
    }


// public static void delayedErase() -- deletes a file upon reboot
    public static void delayedErase( String pathName ) throws CBlewUpException {
	  // Forwarded unchanged to the selected implementation.
	  m_tools.delayedErase( pathName );
    }


// public static String tempName() -- returns a temporary name for the given path
    public static String tempName( String pathName ) throws CBlewUpException {
	  // The returned name comes from the implementation; this method does not create the file.
	  return m_tools.tempName( pathName );
    }


// public static String getShortName() -- returns the short name of a file using /8.3/ naming conventions
    public static String getShortName( String pathName ) throws CBlewUpException {
	  // Forwarded unchanged; the result depends on the file system handling of the selected
	  // platform.
	  return m_tools.getShortName( pathName );
    }


// public static String filePath() -- returns the path portion without the filename, or "" on failure
    public static String filePath( String pathName ) throws CBlewUpException {
	  // Returned as is when the implementation throws, so "" means either an empty path or a
	  // failure.
	  String fp = "";
      try
      {
        fp = m_tools.filePath( pathName );
      }
      catch(Exception e) { }
      return fp;
    }


// public static int fileAttributes() --returns a bit maked byte representing a files set of attributes
/**
 * Returns an integer particpating in a bit masked set of constants representing the files attributes.
 * <p>
 * @param   filename  A fully qualified path to the file in question.
 * @return  An integer participating in a set of bit masks.
 */
    public static int fileAttributes( String pathName ) throws CBlewUpException {
	  // The bit meanings of the returned int are defined by the implementation, not by constants
	  // in this class.
	  return m_tools.fileAttributes( pathName );
    }


// public static int dateLastAccess() -- returns a date (YYYYMMDD) of last file access
    public static int dateLastAccess( String pathName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException {
	  // Its int result is meant to be compared with compareDate, which builds the same year, month
	  // and day number layout.
	  return m_tools.dateLastAccess( pathName );
    }


// public static String fileVersion(String fileName) -- returns the version number of a file
    public static String fileVersion( String pathName ) throws CBlewUpException, IOException {
	  // Returns the version as text from the implementation; IOException is declared in addition
	  // to CBlewUpException.
	  return m_tools.fileVersion( pathName );
    }


// public static int dateLastWrite() -- returns a date (YYYYMMDD) of last file write
    public static int dateLastWrite( String pathName ) throws CBlewUpException, IOException {
	  // Like dateLastAccess, its result is meant for compareDate.
	  return m_tools.dateLastWrite( pathName );
    }


// public static void setDateTimeLastWrite() -- sets the date and time of last write
/**
 * Sets the date and time of last write to a file.
 * <p>
 * @param  filename  A fully qualified path to the file in question
 * @param  year      an integer representing the 4 digit year
 * @param  month     an integer representing the month YEAR/MONTH/DAY (1-12)
 * @param  day       an integer representing the date YEAR/MONTH/DAY
 * @param  hour      an integer representing the hour 24 hours HOUR:MINUTE:SECOND:HUNDREDTHS
 * @param  minute    an integer representing the minutes of the hour HOUR:MINUTE:SECOND:HUNDREDTHS
 * @param  second    an integer representing the seconds of the minute HOUR:MINUTE:SECOND:HUNDREDTHS
 * @param  hundredth an integer representing the hundredths of a second HOUR:MINUTE:SECOND:HUNDREDTHS
 */
    public static void setDateTimeLastWrite( String pathName, int year, int month, int day, int hour, int minute, int second, int hundredth ) throws CBlewUpException {
	  // All eight fields are forwarded without range checks here, so an out-of-range month or hour
	  // reaches the implementation unchanged.
	  m_tools.setDateTimeLastWrite( pathName, year, month, day, hour, minute, second, hundredth );
    }


// public static int compareDate() -- compares a date (YYYYMMDD) to a base date
/**
 * Compares a date (YYYYMMDD) to a base date.
 * <p>
 * Example: If given 19940614 as a date and 1996 07 09 as a base date it will
 * return <code>-1</code>.
 * <p>
 * @param  date   An integer representation of a date in yyyyMMdd format
 * @param  year   an integer representing the 4 digit year
 * @param  month  an integer representing the month YEAR/MONTH/DAY (1-12)
 * @param  day    an integer representing the date YEAR/MONTH/DAY
 * @return -1 if date is before, 0 if equal, or 1 if date is later
 */
    public static int compareDate( int date, int year, int month, int day) {
	  // Packs the base date as yyyymmdd. Example: 1996, 7, 9 gives 19960000 + 700 + 9 = 19960709,
	  // and date 19940614 is smaller, so -1 is returned. Ordering by plain integer comparison
	  // holds only while month and day stay below 100; values such as month 13 are not rejected.
	  int compareDate = (year * 10000) + (month * 100) + day;
      // Equal numbers fall through both tests to 0, so any encoding that produces the same integer
      // counts as the same date.
      if( date < compareDate )
        return -1;
      else
        if( date > compareDate )
          return 1;
        else
          return 0;
    }


// public static int timeCreate() -- returns the creation time of a file
    public static int timeCreate( String pathName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException {
	  // Its int result pairs with compareTime, which builds the same hour, minute and second
	  // layout.
	  return m_tools.timeCreate( pathName );
    }


// public static int timeLastAccess() -- returns the time last accessed of a file
    public static int timeLastAccess( String pathName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException {
	  // Forwarded unchanged; the declared exceptions match timeCreate.
	  return m_tools.timeLastAccess( pathName );
    }


// public static int timeLastWrite() -- returns the time last modified of the file
    public static int timeLastWrite( String pathName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException {
	  // Forwarded unchanged; compare its result with compareTime.
	  return m_tools.timeLastWrite( pathName );
    }


// public static int compareTime() -- compares a time to a base time
/**
 * Compares a time to a base time, to the second.
 * <p>
 * Example: Give 131423 as a time and 14:11:00 as the base time, it will return <code>-1</code>.
 * <p>
 * @param  time    A time in HHmmss standard
 * @param  hour    an integer (24 hour time) representing the a base time
 * @param  minute  an integer bewteen 0 and 59 representing the a base time
 * @param  second  an integer bewteen 0 and 59 representing the a base time
 * @return -1 if time is before, 0 if equal, or 1 if time is later
 */
    public static int compareTime( int time, int hour, int minute, int second) {
	  // Packs the base time as HHmmss. Example: 14, 11, 0 gives 140000 + 1100 + 0 = 141100, and
	  // time 131423 is smaller, so -1 is returned. The largest valid value is 235959 for 23:59:59.
	  int compareTime = (hour * 10000) + (minute * 100) + second;
      // Same three-way result as compareDate: -1 before, 1 after, 0 equal.
      if( time < compareTime )
        return -1;
      else
        if( time > compareTime )
          return 1;
        else
          return 0;
    }


// public static String contentString() -- returns the contents of a file as a string
    public static String contentString( String pathName, int seek, int length ) throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException, FileNotFoundException, IOException {
	  // seek and length are forwarded without bounds checks, and reading errors surface as
	  // FileOpenException, FileReadException or PathNotFoundException.
	  return m_tools.contentString( pathName, seek, length );
    }


// public static int renameFile() -- renames a file
/**
 * Renames a file to a new name.
 * <p>
 * @param  originalFilename  a fullly qualified path to the original file
 * @param  newFilename       a fully qualified path to what will become the new name
 * @return                   0 for success, anything non-zero indicates failure
 */
    public static int renameFile( String oName, String nName ) throws AccessDeniedException, PathNotFoundException, CBlewUpException, FileNotFoundException, IOException {
	  // Returns the implementation's status code unchanged; the name order is original first, then
	  // new.
	  return m_tools.renameFile( oName, nName );
    }


// public static int changeDir() -- changes the current working directory
/**
 * Changes the current working directory of IBM Update Connector
 * <p>
 * @param  pathname   a fullly qualified path to a directory
 * @return            0 for success, anything non-zero indicates failure
 */
    public static int changeDir( String pathName ) throws CBlewUpException {
	  // Returns the implementation's status. Whether user.dir, and with it getUCInstallDir, also
	  // changes depends on that implementation.
	  return m_tools.changeDir( pathName );
    }


// public static boolean IsTCPIPInstalled() -- checks for the TCPIP protocol
    public static boolean IsTCPIPInstalled() throws CBlewUpException {
	  // Forwarded unchanged; ping depends on the same implementation for its isConnected check.
	  return m_tools.IsTCPIPInstalled();
    }


// public static boolean IsDUNInstalled() -- checks for Dial-Up Networking
/**
 * Determines if the Dial-Up Networking components are installed.
 * <p>
 * @return   true if Dial-Up Networking is installed
 */
	public static boolean IsDUNInstalled() throws CBlewUpException {
		// Forwarded unchanged to the selected implementation.
		return m_tools.IsDUNInstalled();
	}


// public static boolean IsModemInstalled() -- checks for presence of a modem
	public static boolean IsModemInstalled() throws CBlewUpException {
		// Forwarded unchanged to the selected implementation.
		return m_tools.IsModemInstalled();
	}


// public static boolean IsDUAdapterInstalled() -- checks for presence of a Dial-Up Adapter
	public static boolean IsDUAdapterInstalled() throws CBlewUpException {
		// Forwarded unchanged to the selected implementation.
		return m_tools.IsDUAdapterInstalled();
	}


// public static String getDUNList() -- returns a string of presently installed Dial-Up Networking entrys
    public static String getDUNList() throws CBlewUpException {
        // Returns the implementation's text as is; no splitting or parsing is done here.
        return m_tools.getDUNList();
    }


// ping() -- tests a host to see if it is alive
/**
 * Resolves the host name, caching the address for later calls, and tests whether the
 * host is reachable.
 * <p>
 * @param   nodename  the name of the system to test
 * @return  true if the node is reachable, false if not
 */
    public static boolean ping( String node ) throws IOException, InterruptedException, UnknownHostException
    {
        // Stays null only if neither branch assigns it, which cannot happen without an exception
        // being thrown first.
        InetAddress address = null;
        // Hashtable rejects null keys, so a null node throws NullPointerException here before any
        // lookup.
        if( hostNames.containsKey( node ))
        {
            System.out.println( "retrieve ipaddress from table" );
            // A cached address is reused for the life of the class, so a name that later resolves
            // elsewhere keeps its first address.
            address = (InetAddress)hostNames.get(node);
        }
        else
        {
            // Throws UnknownHostException for a name that cannot be resolved, and then nothing is
            // stored, so the next call tries the lookup again.
            address = InetAddress.getByName( node );
            System.out.println("store ipaddress in table.");
            // Hashtable is synchronized, so concurrent calls cannot corrupt the cache; two first
            // calls for the same name may both resolve it, and the later put wins.
            hostNames.put(node, address );
        }
        // Delegates to the InetAddress overload, so the cached and fresh paths end in the same
        // reachability check.
        return ping( address );
    }




  // ping -- tests a host to see if it is alive
/**
 * Logs the equivalent ping command and asks the platform tools whether the address
 * is connected.
 * <p>
 * @param   address  the address of the system to test
 * @return  true if the node is reachable, false if not
 */
    public static boolean ping( InetAddress address ) throws IOException, InterruptedException
    {
       String cmd = "ping " + address.getHostAddress() + " -n 1 -l 50";
       Log.put("Ping command is " + cmd );

      try
      {

        // The implementation receives the textual IP address, not the host name, so no second name
        // lookup happens there.
        return m_tools.isConnected( address.getHostAddress() );
      }
      catch(CBlewUpException e )
      {
        // Converting CBlewUpException keeps the declared exceptions to IOException and
        // InterruptedException; the new exception has no message.
        throw new IOException();
      }
    }




//public static void zapRegKey() -- deletes a registry key or value
/**
 * Deletes a registry key and the keys below it.
 * <p>
 * @param   zapString    a path into the registry tree.  "HLCU\Control Panel\Desktop"
 */
  public static void zapRegKey( String zapString ) throws RegistryException, CBlewUpException {
	  // Forwarded unchanged; the key path text is interpreted by the platform implementation.
	  m_tools.zapRegKey( zapString );
  }


//public static String enumKeys() -- returns a comma delineated string
/**
 * Returns a comma delineated string containing the sub-keys of a registry key.
 * <p>
 * @param   keyTree   a path into the registry tree.  "HLCU\Control Panel\Desktop".
 * @param   enumValue the key to enumerate
 */
  public static String enumKeys( String keyTree, String enumValue) throws RegistryException, CBlewUpException {
	  // The returned list text comes from the implementation as is.
	  return m_tools.enumKeys( keyTree, enumValue );
  }


// public static int getIRegData() -- reads a registry value and returns an int
/**
 * Reads a registry value and returns it as an int.
 * <p>
 * @param  keyTree    a path into the registry tree  "HLCU\Control Panel\Desktop"
 * @param  subKey     a subKey to read data from
 * @param  name       a registry value data name  "EXTOPTF"
 * @return            the read value as an int
 */
  public static int getIRegData( String keyTree, String subKey, String name) throws RegCreateKeyException, RegSetValueException, CBlewUpException {
	// Forwarded unchanged; note that this read declares the create and set exceptions rather than
	// the open and query ones used by getRegData.
	return m_tools.getIRegData( keyTree, subKey, name );
  }


// public static void setIRegData() -- writes an int to the registry
/**
 * Sets a registry value to an int.
 * <p>
 * @param  keyTree    a path into the registry tree  "HLCU\Control Panel\Desktop"
 * @param  subKey     a subKey to write data to
 * @param  name       a registry value data name  "EXTOPTF"
 * @param  value      the value to set as an int
 */
  public static void setIRegData( String keyTree, String subKey, String name, int value) throws RegCreateKeyException, RegSetValueException, CBlewUpException {
	  // Forwarded unchanged; the int value is written as given.
	  m_tools.setIRegData( keyTree, subKey, name, value );
  }


// public static String getRegData() -- method to read a string from the registry
/**
 * Reads a registry value and returns a string.
 * <p>
 * @param  keyTree    a path into the registry tree  "HLCU\Control Panel\Desktop"
 * @param  subKey     a subKey to read data from
 * @param  name       a registry value data name  "EXTOPTF"
 */
  public static String getRegData( String keyTree, String subKey, String name) throws RegOpenKeyException, CBlewUpException, RegQueryValueExException
  {
	// Any failure reaches the caller as an exception; the four-argument overload below turns
	// failures into a default instead.
	return m_tools.getRegData( keyTree, subKey, name );
  }


    // returns defaultValue if the registry value can't be read
    public static String getRegData( String keyTree, String subKey, String name, String defaultValue )
    {
        // Always overwritten, either by the read value or by defaultValue, so this initial "" is
        // never returned.
        String value = "";
        try
        {
	        // A successful read is returned even if it is empty; only a thrown exception leads to
	        // defaultValue.
	        value = m_tools.getRegData( keyTree, subKey, name );
        }
        catch(Exception e)
        {
            // Example: a missing key that makes the implementation throw RegOpenKeyException
            // returns defaultValue. Unchecked exceptions, such as one from a null m_tools, also
            // land here.
            value = defaultValue;
        }
        return value;
    }


// public static void setRegData() -- method to write a string to the registry
/**
 * Sets a registry value to a string.
 * <p>
 * @param  keyTree    a path into the registry tree  "HLCU\Control Panel\Desktop"
 * @param  subKey     a subKey to write data to
 * @param  name       a registry value data name  "EXTOPTF"
 */
  public static void setRegData( String keyTree, String subKey, String name, String value) throws RegCreateKeyException, RegSetValueException, CBlewUpException {
      // Forwarded unchanged; failures surface as RegCreateKeyException or RegSetValueException.
      m_tools.setRegData( keyTree, subKey, name, value );
  }


// public static void setMultiSzRegData() -- method to write a string to the registry
/**
 * Sets a registry value to a MUTLI_SZ string value.
 * <p>
 * @param  keyTree    a path into the registry tree  "HLCU\Control Panel\Desktop"
 * @param  subKey     a subKey to write data to
 * @param  name       a registry value data name  "EXTOPTF"
 */
    public static void setMultiSzRegData( String keyTree, String subKey, String name, String value) throws RegCreateKeyException, RegSetValueException, CBlewUpException {
      // value is passed as a single String; how it is split into the multi-string form is left to
      // the implementation.
      m_tools.setMultiSzRegData( keyTree, subKey, name, value );
    }


// deleteRegData(String, String) -- deletes registry data without naming a value

    public static void deleteRegData( String key, String subKey ) throws RegistryException, CBlewUpException {
        // Passes null as the value name to the three-argument overload, which forwards it
        // unchanged, so what null deletes is decided by the implementation.
        deleteRegData( key, subKey, null );
    }


// public static void deleteRegData() -- deletes registry data
/**
 * Deletes registry data.
 * <p>
 * @param   keyTree     a path into the registry tree  "HLCU\Control Panel\Desktop"
 * @param   subKey    a subKey to delete data from
 * @param   name      a registry value data name, may be null
 */
    public static void deleteRegData( String key, String subKey, String name ) throws RegistryException, CBlewUpException {
        // Every registry delete goes through this single call, including the two-argument overload
        // above.
        m_tools.deleteRegData( key, subKey, name );
    }


   //public static String getIniData() -- method to read data from an initialization file
/**
 * Reads the data associated with a key in an initialization file.
 * <p>
 * @param   filename      Fully qualified path to the Ini file to read
 * @param   section       Section within the file to read
 * @param   key           Key to read
 * @param   defaultValue  Default value to use if the key does not exist
 * @return  The data corresponding to key
 */
   public static String getIniData( String fileNamePath, String sectionName, String key, String defaultValue ) throws CBlewUpException
   {
       // Unlike the four-argument getRegData, defaultValue is handed to the implementation rather
       // than applied here, so exceptions still propagate.
       return m_tools.getIniData( fileNamePath, sectionName, key, defaultValue );
   }


// public static void setIniData() -- method to write data to an initialization file
/**
 * Sets the data corresponding to <i>key</i> in the initialization file <i>file</i>
 * @param   file     Fully qualified path to the Ini file to write
 * @param   section  Section within the file to write
 * @param   key      Key to write
 * @param   value    Value to set the key to
 */
    public static void setIniData( String file, String section, String key, String value ) throws CBlewUpException {
  	  // Forwarded unchanged; failures surface as CBlewUpException.
  	  m_tools.setIniData( file, section, key, value );
    }


// public static void block() -- blocks IBM Update Connector execution until "unblock" is called
    public static void block() throws SemaphoreOpenException, CBlewUpException {
	  // Paired with unblock below; both go to the same implementation, so a setOS call between
	  // them would route them to different objects.
	  m_tools.block();
    }


// public static void unblock() -- unblocks IBM Update Connecotr execution once it is has been "blocked"
    public static void unblock() throws SemaphoreOpenException, CBlewUpException {
	  // Forwarded unchanged; SemaphoreOpenException is declared just as for block.
	  m_tools.unblock();
    }


// public static int spawn() -- executes a command line destinated executable, returns values depending on the OS
    public static int spawn( String command ) throws CBlewUpException {
	  // The int result is the implementation's and depends on the platform.
	  return m_tools.spawn( command );
    }


// public static boolean spawnAsync() -- calls spawn asyncronously
    public static boolean spawnAsync( String command ) throws CBlewUpException {
	  // Returns the implementation's boolean without waiting for the command here.
	  return m_tools.spawnAsync( command );
    }


//public static void spawnDetached() -- executes a program detached
	public static void spawnDetached( String cmd ) throws CBlewUpException {
		// Forwarded unchanged; no result is returned to the caller.
		m_tools.spawnDetached( cmd );
	}


//public static void spawnCommand() -- executes command in an operating system dependant interpreter
	public static void spawnCommand( String cmd ) throws CBlewUpException {
		// Forwarded unchanged; the interpreter used is chosen by the implementation.
		m_tools.spawnCommand( cmd );
	}


// disableSystemMessages() -- disables or enables system messages

  public static void disableSystemMessages( boolean disable ) throws CBlewUpException {
     // true and false are passed through, so one method both disables and re-enables messages.
     m_tools.disableSystemMessages( disable );
  }


// public static void validate() -- prints the results of calling the tools methods, exceptions are caught and printed

    public static void validate() throws Exception {
        // Each probe below sits in its own try, so a failing call prints its exception and the
        // remaining probes still run.
        System.out.println("Validating IBM Update Connector tools");
        System.out.println();
        try {
            System.out.println("  getOSName() returns:  " + getOSName() );
        } catch( Exception e) {
            System.out.println("  getOSName() failed with exception:  " + e );
        }
        try {
            System.out.println("  getOSVersion() returns:  " + getOSVersion() );
        } catch( Exception e) {
            System.out.println("  getOSVersion() failed with exception:  " + e );
        }
        try {
            System.out.println("  getOSPath() returns:  " + getOSPath() );
        } catch( Exception e) {
            System.out.println("  getOSPath() failed with exception:  " + e );
        }
        try {
            System.out.println("  getDisplayLanguage() returns:  " + getDisplayLanguage() );
        } catch( Exception e) {
            System.out.println("  getDisplayLanguage() failed with exception:  " + e );
        }
        try {
            System.out.println("  getBios() returns:  " + getBios() );
        } catch( Exception e) {
            System.out.println("  getBios() failed with exception:  " + e );
        }
        try {
            // The fixed Windows-style paths make these probes meaningful mainly under the Windows
            // implementation; elsewhere they are expected to print exceptions.
            System.out.println("  fileSize(\"c:\\autoexec.bat\") returns:  " + fileSize("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  fileSize(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  fileSize(new File(\"c:\\autoexec.bat\")) returns:  " + fileSize(new File("c:\\autoexec.bat") ) );
        } catch( Exception e) {
            System.out.println("  fileSize(new File(\"c:\\autoexec.bat\")) failed with exception:  " + e );
        }
        try {
            // remainingDriveSpace and driveSpace are both printed for drive c, so their int and
            // long results can be compared side by side.
            System.out.println("  remainingDriveSpace('c') returns:  " + remainingDriveSpace('c') );
        } catch( Exception e) {
            System.out.println("  remainingDriveSpace('c') failed with exception:  " + e );
        }
        try {
            System.out.println("  driveSpace(\"c\") returns:  " + driveSpace("c") );
        } catch( Exception e) {
            System.out.println("  driveSpace(\"c\") failed with exception:  " + e );
        }
        try {
            System.out.println("  checkDriveSpace(new File(\"c:\\autoexec.bat\")) returns:  " + checkDriveSpace( new File("c:\\autoexec.bat") ) );
        } catch( Exception e) {
            System.out.println("  checkDriveSpace(new File(\"c:\\autoexec.bat\")) failed with exception:  " + e );
        }
        try {
            System.out.println("  getCurrentDir() returns:  " + getCurrentDir() );
        } catch( Exception e) {
            System.out.println("  getCurrentDir() failed with exception:  " + e );
        }
        try {
            System.out.println("  copyDirectory(\"c:\\temp\\\", \"c:\\temptemp\\\") returns:  " );
        } catch( Exception e) {
            System.out.println("  copyDirectory(\"c:\\temp\\\", \"c:\\temptemp\\\") failed with exception:  " + e );
        }
        try {
            System.out.println("  zapDirectory(\"c:\\temptemp\\\") returns:  " );
        } catch( Exception e) {
            System.out.println("  zapDirectory(\"c:\\temptemp\\\") failed with exception:  " + e );
        }
        try {
            // getCRC reads the same file as the fileSize probes, so all these results describe a
            // single file.
            System.out.println("  getCRC(\"c:\\autoexec.bat\") returns:  " + getCRC("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  getCRC(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  copyFile(\"c:\\autoexec.bat\", \"c:\\temp\\autoexec.bat\") returns:  " );
        } catch( Exception e) {
            System.out.println("  copyFile(\"c:\\autoexec.bat\", \"c:\\temp\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  tempName(\"c:\\autoexec.bat\") returns:  " + tempName("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  tempName(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  getShortName(\"c:\\autoexec.bat\") returns:  " + getShortName("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  getShortName(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            // filePath never throws, so a failure here prints as an empty result rather than an
            // exception line.
            System.out.println("  filePath(\"c:\\autoexec.bat\") returns:  " + filePath("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  filePath(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  fileAttributes(\"c:\\autoexec.bat\") returns:  " + fileAttributes("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  fileAttributes(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  dateLastAccess(\"c:\\autoexec.bat\") returns:  " + dateLastAccess("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  dateLastAccess(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  dateLastWrite(\"c:\\autoexec.bat\") returns:  " + dateLastWrite("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  dateLastWrite(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  timeCreate(\"c:\\autoexec.bat\") returns:  " + timeCreate("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  timeCreate(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  timeLastAccess(\"c:\\autoexec.bat\") returns:  " + timeLastAccess("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  timeLastAccess(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  timeLastWrite(\"c:\\autoexec.bat\") returns:  " + timeLastWrite("c:\\autoexec.bat") );
        } catch( Exception e) {
            System.out.println("  timeLastWrite(\"c:\\autoexec.bat\") failed with exception:  " + e );
        }
        try {
            System.out.println("  contentString(\"c:\\autoexec.bat\", 1, 10) returns:  " + contentString("c:\\autoexec.bat", 1, 10) );
        } catch( Exception e) {
            System.out.println("  contentString(\"c:\\autoexec.bat\", 1, 10) failed with exception:  " + e );
        }
        try {
            // renameFile and the changeDir call below are real operations, so running validate can
            // rename a file and change the implementation's current directory.
            System.out.println("  renameFile(\"c:\\temp\\autoexec.bat\", \"c:\\temp\\autoexec.bak\") returns:  " + renameFile("c:\\temp\\autoexec.bat", "c:\\temp\\autoexec.bak") );
        } catch( Exception e) {
            System.out.println("  renameFile(\"c:\\temp\\autoexec.bat\", \"c:\\temp\\autoexec.bak\") failed with exception:  " + e );
        }
        try {
            System.out.println("  changeDir(\"c:\\temp\\\") returns:  " + changeDir("c:\\temp\\") );
        } catch( Exception e) {
            System.out.println("  changeDir(\"c:\\temp\\\") failed with exception:  " + e );
        }
        try {
            // The four network probes call the same forwarding methods that ping and other callers
            // use.
            System.out.println("  IsTCPIPInstalled() returns:  " + IsTCPIPInstalled()  );
        } catch( Exception e) {
            System.out.println("  IsTCPIPInstalled() failed with exception:  " + e );
        }
        try {
            System.out.println("  IsDUNInstalled() returns:  " + IsDUNInstalled()  );
        } catch( Exception e) {
            System.out.println("  IsDUNInstalled() failed with exception:  " + e );
        }
        try {
            System.out.println("  IsModemInstalled() returns:  " + IsModemInstalled()  );
        } catch( Exception e) {
            System.out.println("  IsModemInstalled() failed with exception:  " + e );
        }
        try {
            System.out.println("  IsDUAdapterInstalled() returns:  " + IsDUAdapterInstalled() );
        } catch( Exception e) {
            System.out.println("  IsDUAdapterInstalled() failed with exception:  " + e );
        }
        System.out.println();
        // Printed once all probes have run, whether or not each one succeeded.
        System.out.println("Completed validating IBM Update Connector tools");
    }
}
