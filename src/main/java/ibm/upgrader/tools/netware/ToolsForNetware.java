/*
 * Implements the ToolsImpl operations for a Netware server by sending each call one of two ways,
 * depending on its path. A path with no drive or a one-letter drive is local: setLocal(true)
 * switches the static Tools class to the host OS, the same Tools method is called, and a finally
 * block switches Tools back to Netware. Other paths, such as SYS: or DOS-C:, are handled by
 * running NLMs from the shared drive and parsing their text output, or are reported through
 * notSupported. Copies between the two sides pass through a staging folder that the server sees
 * under SYS: and the host sees under the shared drive. setSharedDrive must be called before an
 * instance is constructed, because the constructor builds LOCAL_COPY_DIR from that drive.
 */
package ibm.upgrader.tools.netware;

import com.ibm.util.Log;
import com.ibm.upgrader.StringParser;

import ibm.upgrader.tools.AccessDeniedException;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.CreateDirectoryException;
import ibm.upgrader.tools.DirectoryNotEmptyException;
import ibm.upgrader.tools.FileCopyException;
import ibm.upgrader.tools.FileOpenException;
import ibm.upgrader.tools.FileReadException;
import ibm.upgrader.tools.PathNotFoundException;
import ibm.upgrader.tools.RegCreateKeyException;
import ibm.upgrader.tools.RegOpenKeyException;
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.RegSetValueException;
import ibm.upgrader.tools.RegistryException;
import ibm.upgrader.tools.RemoveDirectoryException;
import ibm.upgrader.tools.SemaphoreOpenException;
import ibm.upgrader.tools.TimeFunctionException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.ToolsImpl;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Tools implementation for a Netware server.
 * <p>Local paths are handed to the Tools class for the local OS;
 * remote paths are handled by running NLMs from the shared drive.
 */
public class ToolsForNetware extends ToolsImpl {

  /**
   * Marks a DOS-partition path on the server, such as DOS-C:\autoexec.bat. filePath adds it to
   * one-letter drives in NLM output, and stripDrivePrefix removes it before a path reaches an NLM,
   * so DOS-C:\x becomes C:\x.
   */
  private static String DOS_DRIVE_PREFIX = "DOS-";
  /**
   * Staging folder relative to a volume root. It is joined to SYS: and to the shared drive, so
   * both copy directories name the same folder, seen from each side.
   */
  private static String COPY_DIRECTORY = "\\system\\uc\\copy\\";
  private static String REMOTE_COPY_DIR = "SYS:" + COPY_DIRECTORY;
  private static String LOCAL_COPY_DIR = "";
  /**
   * Name of the one staging file that copyFile, contentString and getCRC use. Successive
   * cross-side copies overwrite the same file.
   */
  private static String COPY_FILENAME = "copyfile.tmp";
  /**
   * Mapped drive that NLMs are run from and through which the staging folder is read from the
   * host. It is empty until setSharedDrive is called, and the constructor refuses to run while it
   * is empty.
   */
  private static String SHARED_DRIVE = "";

   /*
   * Loads clnt95.dll while Windows system messages are disabled.
   * Any failure while loading is only logged.
   */
  static
  {
    // The outer catch takes Throwable, so an UnsatisfiedLinkError from loadLibrary is logged and
    // the class still initialises. The native methods below then fail with UnsatisfiedLinkError
    // when called.
    try
    {
      // Stays null if ToolsForWindows cannot be built. The re-enable call further down then throws
      // a NullPointerException, and its own catch logs it.
      ToolsForWindows win32Tools = null;

      try
      {
        // Need to disable system messages so that a dialog does not come up
        // if the library is not found.

        win32Tools = new ToolsForWindows();

        win32Tools.disableSystemMessages( true );
      }
      catch( Exception e )
      {
        Log.put( "Failed to disable Windows system messages." );
      }

      // Runs between the disable and re-enable calls, so a missing library does not raise a system
      // dialog. On Windows the name clnt95 resolves to clnt95.dll.
      try
      {
        System.loadLibrary( "clnt95" );
      }
      finally
      {
        // Runs whether or not loadLibrary returned; a load failure then goes on to the outer
        // catch.
        try { win32Tools.disableSystemMessages( false ); }
        catch( Exception e )
        {
          Log.put( "Failed to re-enable Windows system messages." );
        }
      }
    }
    catch ( Throwable error )
    {
      Log.put( "Failed to load clnt95.dll..." );
    } 
  }
  /**
   * Probes the server by asking it for its OS version. Only a NetwareServerException gives false;
   * any other Throwable is caught and ignored, and true is returned.
   */
  public boolean ready() {
    try {
      getOSVersion();
    } catch (NetwareServerException nse) {
      return false;
    } catch (Throwable t) {}
    
    return true;
  }
  /**
   * Test entry point: maps a Netware drive and copies files between
   * local, remote DOS and remote SYS paths.
   * @param args  not used
   */
  public static void main(String args[])
       throws Exception
  {
    // Test setup with fixed values. setSharedDrive comes first because no ToolsForNetware can be
    // constructed while SHARED_DRIVE is empty.
    String osName = "Netware";
    String driveString = "Test.g82";
    String driveLetter = "UC411";

        // Connect the drive so we can run an NLM on it.
    String shareDrive = "w:";
    String drive = "W";
    
    setSharedDrive(shareDrive);
    // The native parameters are netwarePath, drive, shareDrive in that order, so Test.g82 is
    // passed as the Netware path, UC411 as the drive and W as the share drive.
    mapNetwareDrive(driveString, driveLetter, drive);

    // Set the OS so that we can test other functions.
    Tools.setOS(osName);
    // These paths cover the three kinds the class tells apart: one-letter local (e:), remote SYS:
    // and remote DOS- prefixed. Each block below tries one source and target pairing through the
    // Tools class.
    String log = "e:\\temp\\log.txt";
    String hello = "SYS:\\SYSTEM\\UC\\RUN\\HELLO.NLM";
    String autoexec = "DOS-C:\\autoexec.bat";
    String rsysTar = "SYS:\\TEST\\TARGET.TMP";
    String rdosTar = "DOS-C:\\TARGET.TMP";
    String lTarget = "e:\\temp\\target.tmp";

    {
      System.out.println("main:  copying local to remote dos");
      Tools.copyFile( log, rdosTar );
    }
    {
      System.out.println("main:  copying local to remote sys");
      Tools.copyFile( log, rsysTar );
    }
    {
      System.out.println("main:  remote sys to remote dos");
      Tools.copyFile( hello, rdosTar );
    }
    {
      System.out.println("main:  remote dos to local");
      Tools.copyFile( autoexec, lTarget );
    }
    {
      System.out.println("main:  remote sys to remote dos");
      Tools.copyFile( hello, rdosTar );
    }
    {
      System.out.println("main:  remote dos to remote sys");
      Tools.copyFile( autoexec, rsysTar );
    }
    {
      System.out.println("main:  remote dos to local");
      Tools.copyFile( autoexec, lTarget );
    }
    {
      System.out.println("main:  remote sys to local");
      Tools.copyFile( hello, lTarget );
    }
  }

  /**
   * Sets the shared drive needed by this class.
   * <p>Note that this should be called whenever the shared
   * drive is (un)mapped, and prior to any other instane creation,
   * or there will not be a valid shared drive on which to operate.
   */
  public static void setSharedDrive(String sharedDrive) {
    // Only the field changes here. LOCAL_COPY_DIR keeps its old value until another instance is
    // constructed.
    SHARED_DRIVE = sharedDrive;
  }

  /** Returns the value of SHARED_DRIVE. */
  public static String getSharedDrive() {
    return SHARED_DRIVE;
  }

  /**
   * Returns the current context
   * @return the current  context on success
   * @return <tt>null</tt> if there is none
   */
  public static native String getCurrentContext() throws CBlewUpException;
  
  /**
   * Returns a list of available context
   * @return the string of contexts 
   * @return <tt>null</tt> on failure
   */
  public static native String getContextList(String context) throws CBlewUpException;
  
  /* Method to map a netware drive. */
  public static native boolean mapNetwareDrive(String netwarePath, String drive, String shareDrive) 
      throws CBlewUpException;
  
  /* Method to unmap a netware drive. */
  public static native boolean unmapNetwareDrive( String drive )
      throws CBlewUpException;
  
  
  /** Creates a new instance of ToolsForNetware on the specified drive. */
  public ToolsForNetware() throws CBlewUpException {
    // make sure that the drive is set before allowing an
    // instance to be created.
    if (SHARED_DRIVE.equals("")) { 
      throw new CBlewUpException("No shared drive specified before creating instance of ToolsForNetware.");
    }
    LOCAL_COPY_DIR = SHARED_DRIVE + COPY_DIRECTORY;
  }

  /* Returns the path of the named NLM on the shared drive. */
  private String getNLMName(String nlmname) {
      // For example, shared drive w: and name fileinfo give w:\fileinfo.nlm. Every NLM call in
      // this class builds its program path this way.
      return SHARED_DRIVE + "\\" + nlmname + ".nlm";
  }
  
  /* Returns a String representing information about the specified
  * file on the Netware server. */
  private String getFileInfo(String file) throws NLMFailedException, FileNotFoundException, CBlewUpException {
      String fileInfo = null;
      // Any result from filePath other than the exact string "found" is treated as a missing file,
      // and the fileinfo NLM is not run.
      if (!filePath(file).equals("found")) {
          throw new FileNotFoundException();
      }
      // Raw NLM output, read as name=value lines by getFileAttribute. It is also written to the
      // log.
      fileInfo = new NLM(getNLMName("fileinfo"), file).run();
      Log.put("File info for " + file + " was:");
      Log.put("  " + fileInfo);
      return fileInfo;
  }

  /* Processes a String, assumed to be of the format name=token, where
  *  token is some non-white space string (no CR or LF in the token),
  *  and returns the token.
  */
  private String getFileAttribute(String fileInfo, String name) {
      // For example, with fileInfo "FileSize=2048\r\n..." and name FileSize, the first parse moves
      // past "FileSize=" and the second returns "2048" by stopping at the CR LF.
      StringParser parser = new StringParser(fileInfo);
      
      parser.parse(name + "=");
      return parser.parse("\r\n");
  }
  
  /* Switches the Tools class to the local OS (true) so that calls on
  * Tools refer to local resources, or back to Netware (false). */
  private void setLocal(boolean local) throws CBlewUpException {
    // Tools keeps a single OS setting, changed through a static call. true selects the host OS
    // named by os.name, and false restores Netware. Callers put setLocal(false) in a finally block
    // so that an exception in the local call does not leave Tools set to the host OS.
    if (local) {
      Tools.setOS(System.getProperty("os.name"));
    }
    else {
      Tools.setOS(getOSName());
    }
  }

  /* Returns the string before the colon in the case where the path
  * contains one. Returns an empty string otherwise.
  */
  private String getDrive(String path) {
      // Examples: SYS:\TEST gives SYS, DOS-C:\x gives DOS-C and e:\temp gives e. A path without a
      // colon comes back whole from parse, and the equality check turns that into the empty
      // string.
      StringParser parser = new StringParser(path);
      String drive = parser.parse(":");
      if (drive.equals(path)) {
        drive = "";
      }
      return drive;
  }
  
  /* Returns true/false, whether or not the file described by path
  * is referred to with a local path name: a path without a drive
  * or with a one-letter drive is local.
  */
  private boolean isLocalFile( String path ) {
      String drive = getDrive(path);
      // Relative paths and single-letter drives, such as e: or the shared drive w:, count as
      // local. Multi-letter drives such as SYS and DOS-C count as remote.
      if (drive.equals("") || (drive.length() == 1)) {
        return true;
      }
      return false;
  }

  /* Removes the DOS local prefix decoration from a string. */
  private String stripDrivePrefix(String path) {
      String result = path;

      // Only a leading DOS- is removed: DOS-C:\autoexec.bat becomes C:\autoexec.bat, while SYS:\x
      // and e:\x come back unchanged.
      if (path.startsWith(DOS_DRIVE_PREFIX)) {
          StringParser parser = new StringParser(path);

          parser.parse(DOS_DRIVE_PREFIX);
          result = parser.right();
      }
      return result;
  }

  /**
   * Not supported on Netware.
   * @throws CBlewUpException  C code encountered a problem.
   * @return an empty String.
   */
   public String getOSPath()
   throws CBlewUpException
   {
     // Reports the call through the inherited notSupported. The empty string is returned only if
     // that call returns normally.
     notSupported("getOSPath");
     return "";
   }

  /**
   * Returns the name of the OS to which the instance is related.
   * @return the name of the OS as a String.
   */
  public String getOSName() {
      return( "Netware" ); 
  }

  /**
   * Returns the version of the currently running OS.
   * @return  A String containing the version ID.
   * @throws NLMFailedException Unable to determine the OS version.
   * @throws NetwareServerException Unable to determine the version or remote host name.
   */
  public String getOSVersion() throws NLMFailedException, NetwareServerException {
      // The getnosv NLM output is cut at its first '=' and the rest is returned, so output of the
      // form name=value gives value.
      String output = new NLM(getNLMName("getnosv")).run();
      StringParser parser = new StringParser(output);

      parser.parse("=");
      return parser.right();
  }

  /**
   * Returns the language on the Netware server
   * @return A String containing the language ID.
   * @throws NLMFailedException Unable to determine the OS language.
   * @throws NetwareServerException Unable to determine the language or remote host name.
   */
  public String getDisplayLanguage() throws NLMFailedException, NetwareServerException {
      // Same parse as getOSVersion, but with the getnosl NLM.
      String output = new NLM(getNLMName("getnosl")).run();
      StringParser parser = new StringParser(output);

      parser.parse("=");
      return parser.right();
  }

  /**
   * Get if TCP/IP is installed
   * Call down the the current OS version.
   * @return <tt>true</tt> if TCP/IP is installed, <tt>false</tt> if not.
   */
  public boolean IsTCPIPInstalled()
      throws CBlewUpException
  {
      // The check always runs against the host OS. The return value is computed before the finally
      // block switches Tools back to Netware.
      try
      {
          setLocal( true );

          return Tools.IsTCPIPInstalled();
      }
      finally
      {
          setLocal( false );
      }
  }

  /**
   * Get if DUN package is installed
   * Call down the the current OS version.
   * @return <tt>true</tt> if DUN is installed, <tt>false</tt> if not.
   */
  public boolean IsDUNInstalled()
      throws CBlewUpException
  {
      try
      {
          setLocal( true );

          return Tools.IsDUNInstalled();
      }
      finally
      {
          setLocal( false );
      }
  }

  /**
   * Get if a modem is installed
   * Call down the the current OS version.
   * @return <tt>true</tt> if a modem is installed, <tt>false</tt> if not.
   */
  public boolean IsModemInstalled()
      throws CBlewUpException
  {
      try
      {
          setLocal( true );

          return Tools.IsModemInstalled();
      }
      finally
      {
          setLocal( false );
      }
  }

  /**
   * Get if a Dial Up Adapter is configured
   * Call down the the current OS version.
   * @return <tt>true</tt> if Dial Up Adapter is configured, <tt>false</tt> if not.
   */
  public boolean IsDUAdapterInstalled()
      throws CBlewUpException
  {
      try
      {
          setLocal( true );

          return Tools.IsDUAdapterInstalled();
      }
      finally
      {
          setLocal( false );
      }
  }

  /**
   * Returns the list of available DUNs
   * @return the string of names
   * @return <tt>null</tt> on failure
   */
  public String getDUNList()
      throws CBlewUpException
  {
      try
      {
          setLocal( true );
          return Tools.getDUNList();
      }
      finally
      {
          setLocal( false );
      }
  }
  
  /**
   * This method and the five registry methods after it always run on the host OS. The finally
   * block restores the Netware setting even when the registry call throws.
   */
  public int getIRegData(String root, String rKey, String valueName)
      throws RegCreateKeyException, RegSetValueException, CBlewUpException {
    try
    {
      setLocal( true );
      return Tools.getIRegData( root, rKey, valueName );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  public void setIRegData(String root, String rKey, String valueName, int data)
      throws RegCreateKeyException, RegSetValueException, CBlewUpException {
    try
    {
      setLocal( true );
      Tools.setIRegData( root, rKey, valueName, data );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  public String getRegData(String root, String key, String valueName)
      throws RegOpenKeyException, CBlewUpException, RegQueryValueExException {
    try
    {
      setLocal( true );
      return Tools.getRegData( root, key, valueName );
    }
    finally
    {
      setLocal( false );
    }
  }

  public void setRegData(String root, String rKey, String valueName, String data)
      throws RegCreateKeyException, RegSetValueException, CBlewUpException {
    try
    {
      setLocal( true );
      Tools.setRegData( root, rKey, valueName, data );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  public void setMultiSzRegData(String root, String rKey, String valueName, String data)
      throws RegCreateKeyException, RegSetValueException, CBlewUpException {
    try
    {
      setLocal( true );
      Tools.setMultiSzRegData( root, rKey, valueName, data );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  public void deleteRegData(String root, String key, String valueName)
      throws RegistryException, CBlewUpException {
    try
    {
      setLocal( true );
      Tools.deleteRegData( root, key, valueName );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  /**
   * This method retrieves the value of a specified key in an ini file given the
   * current local/remote setting.  It is merely for simplicity.  Tools
   * methods don't ordinarily need to be called in this manner.
   * @param file  Filename of ini file.
   * @param section  Section containing the key whose value is needed.
   * @param key  Key containing the value that is needed.
   * @param defaultValue  Default value, returned if none is found.
   * @exception CBlewUpException thrown if class trouble occurs
   * @return   String containing the contents of the desired ini file entry.
   */
  public String getIniData( String file, String section, String key, String defaultValue )
       throws CBlewUpException
  {
    try
    {
      // The file path is not examined: the lookup always runs with Tools set to the host OS, so a
      // SYS: or DOS- path is not sent to the server.
      setLocal( true );
      return Tools.getIniData( file, section, key, defaultValue );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  /**
   * This method sets the value of a specified key in an ini file given the
   * current local/remote setting.  It is merely for simplicity.  Tools
   * methods don't ordinarily need to be called in this manner.
   * @param file  Filename of ini file.
   * @param section  Section containing the key whose value is set.
   * @param key  Key whose value is set.
   * @param dataValue  Value to store.
   * @exception CBlewUpException thrown if class trouble occurs
   */
  public void setIniData( String file, String section, String key, String dataValue )
       throws CBlewUpException
  {
    try
    {
      // As with getIniData, the write always runs on the host OS, whatever the file path.
      setLocal( true );
      Tools.setIniData( file, section, key, dataValue );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  public int fileSize(String path)
      throws PathNotFoundException, CBlewUpException
      , FileNotFoundException, IOException {
    // For a remote path, the DOS- prefix is removed, getFileInfo requires a found result, and the
    // FileSize value is parsed.
    if (isLocalFile(path)) {
      try {
        setLocal( true );
        return Tools.fileSize( path );
      }
      finally {
        setLocal( false );
      }
    }
    else {
        String fileInfo = getFileInfo(stripDrivePrefix(path));
        String size = getFileAttribute(fileInfo, "FileSize");
        // A missing, non-numeric or out-of-int-range FileSize makes parseInt throw, and that is
        // reported as FileNotFoundException.
        try {
            return Integer.parseInt(size);
        }
        catch (Exception e) {
            throw new FileNotFoundException();
        }
    }
  }
  
  public int fileSize(File file) 
      throws PathNotFoundException, CBlewUpException
      , FileNotFoundException, IOException {
    // The File overload does not split local from remote; it uses the inherited ToolsImpl
    // handling.
    return super.fileSize(file);
  }
  
  public String filePath( String file ) throws CBlewUpException {
      StringBuffer result = new StringBuffer("");
      // Runs the findpath NLM on the path without its DOS- prefix. This method does not itself
      // check isLocalFile.
      String path = new NLM(getNLMName("findpath"), stripDrivePrefix(file)).run();

      // The literal "found" is passed back unchanged, and getFileInfo and fileExists compare
      // against it.
      if (path.equals("found")) {
          return path;
      }
      StringParser parser = new StringParser(path);

      // Any other output is read as drive:path; entries and rebuilt. For example,
      // "C:\dir;SYS:\apps;" becomes "DOS-C:\dir;SYS:\apps;", because one-letter drives gain the
      // DOS- prefix so they keep the remote naming that isLocalFile and stripDrivePrefix expect.
      while (parser.hasMoreTokens()) {
          String drive = parser.parse(":");
          String drivePath = parser.parse(";");

          if (drive.length() ==1) {
              drive = DOS_DRIVE_PREFIX + drive;
          }
          result.append(drive);
          result.append(":");
          result.append(drivePath);
          result.append(";");
      }
      return result.toString();
  }
  
  public String fileVersion(String path)
      throws CBlewUpException, java.io.IOException
  {
      if (isLocalFile(path)) {
          try
          {
              setLocal( true );
              return Tools.fileVersion( path );
          }
          finally
          {
              setLocal( false );
          }
      }
      else {
          // The remote version is the FileVersion value as text, without parsing. A missing file
          // surfaces as FileNotFoundException from getFileInfo, which is an IOException.
          String fileInfo = getFileInfo(stripDrivePrefix(path));

          return getFileAttribute(fileInfo, "FileVersion");
      }
  }
  
  /**
   *Returns the file attributes for the file with the path name supplied in the
   * path argument.  For more information, see the Windows16 SDK API get/setFileAttributes
   * documentation.
   * @return int file attributes, coded as in the WIN16 SDK
   * @param path  referenced file
   */
  public int fileAttributes(String path)
      throws CBlewUpException
  {
      int fileAttributes;

      if (isLocalFile(path)) {
          try
          {
              setLocal( true );
              fileAttributes = Tools.fileAttributes( path );
          }
          finally
          {
              setLocal( false );
          }
      }
      else {
          // Remote attributes are reported only through notSupported, with 0 as the result if that
          // returns.
          notSupported("fileAttributes");
          fileAttributes = 0;
      }
      return fileAttributes;
  }

  
  public boolean fileDelete(String path)
      throws CBlewUpException {
    boolean result;
    if (isLocalFile(path)) {
      try
      {
        setLocal( true );
        result = Tools.fileDelete( path );
      }
      finally
      {
        setLocal( false );
      }
    }
    else {
        // A remote delete runs the delfile NLM on the stripped path. The result is true once run()
        // returns normally.
        NLM nlm = new NLM(getNLMName("delfile"), stripDrivePrefix(path));
        nlm.run();
        result = true;
    }
    return result;
  }
  
  public boolean fileExists(String path)
      throws CBlewUpException
  {
    boolean result;
    if (isLocalFile(path)) {
      try
      {
          setLocal( true );
          result = Tools.fileExists( path );
      }
      finally
      {
          setLocal( false );
      }
    }
    else {
      // A remote file exists only if filePath returns exactly "found". The raw result is also
      // printed to standard output.
      String locations = filePath(path);
      System.out.println("filepath = " + locations);
      result = locations.equals("found");
    }
    return result;
  }
  
  /**
   * Gets the system bios information from the Netware server.
   * @exception CBlewUpException thrown if class trouble occurs
   */
  public String getBios()
      throws CBlewUpException {
    StringBuffer bios = new StringBuffer();
    // The findvpd output is cut at fixed offsets: 13 to 22 for the version, 22 to 29 for the
    // serial, 40 to 47 for the model, and 48 to the end for the date. Output shorter than 48
    // characters makes substring throw, and the catch turns that into CBlewUpException. The result
    // has the form "BIOS Version;v;Serial Number;s;Model Number;m;BIOS Date;d;".
    String vpd = new NLM(getNLMName("findvpd")).run();
      
        try
        {
          bios.append("BIOS Version;");
          bios.append(vpd.substring(13, 22));
          bios.append(";Serial Number;");
          bios.append(vpd.substring(22, 29));
          bios.append(";Model Number;");
          bios.append(vpd.substring(40, 47));
          bios.append(";BIOS Date;");
          bios.append(vpd.substring(48));
          bios.append(";");
        }
        catch (Exception e)
        {
          throw new CBlewUpException(e.getMessage());
        }
    return bios.toString();
  }
  
  public int dateLastAccess(String path)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException,
      FileNotFoundException, IOException {
    int result;
    if (isLocalFile(path)) {
      try
      {
          setLocal( true );
          result = Tools.dateLastAccess( path );
      }
      finally
      {
          setLocal( false );
      }
    }
    else {
      String fileInfo = getFileInfo(stripDrivePrefix(path));
      // Reads the remote LastAccessDate attribute. A missing or non-numeric value gives -1 rather
      // than an exception.
      String lastAccess = getFileAttribute(fileInfo, "LastAccessDate");

      try {
          result = Integer.parseInt(lastAccess);
      }
      catch (Exception e) {
          result = -1;
      }
    }
    return result;
  }
  
  
  public int dateLastWrite(String path)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException,
      FileNotFoundException, IOException {
    int result;
    if (isLocalFile(path)) {
      try
      {
          setLocal( true );
          result = Tools.dateLastWrite( path );
      }
      finally
      {
          setLocal( false );
      }
    }
    else {
      String fileInfo = getFileInfo(stripDrivePrefix(path));
      String lastWrite = getFileAttribute(fileInfo, "LastModifyDate");

      // Unlike dateLastAccess, LastModifyDate is parsed without a catch, so a non-numeric value
      // escapes as NumberFormatException.
      result = Integer.parseInt(lastWrite);
    }
    return result;
  }

  public void setDateTimeLastWrite(String path, int year, int month, int day, int hour, int minute, int second, int millisecond)
        throws CBlewUpException {
    if (isLocalFile(path)) {
        try
        {
            setLocal( true );
            Tools.setDateTimeLastWrite( path, year, month, day, hour, minute, second, millisecond );
        }
        finally
        {
            setLocal( false );
        }
    }
    else {
         // Changing a remote file's timestamp is only reported through notSupported.
         notSupported("setDateTimeLastWrite");
    }

  }


  public int timeCreate(String path)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException,
      FileNotFoundException, IOException {
    int result;
    if (isLocalFile(path)) {
      try
      {
          setLocal( true );
          result = Tools.timeCreate( path );
      }
      finally
      {
          setLocal( false );
      }
    }
    else {
      String fileInfo = getFileInfo(stripDrivePrefix(path));
      String create = getFileAttribute(fileInfo, "CreateTime");

      try {
          // Same pattern as dateLastAccess, with CreateTime: an unparseable value gives -1.
          result = Integer.parseInt(create);
      }
      catch (Exception e) {
          result = -1;
      }
    }
    return result;
  }
  
  public int timeLastAccess(String path)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException,
      FileNotFoundException, IOException {
    int result;
    if (isLocalFile(path)) {
      try
      {
          setLocal( true );
          result = Tools.timeLastAccess( path );
      }
      finally
      {
          setLocal( false );
      }
    }
    else {
      String fileInfo = getFileInfo(stripDrivePrefix(path));
      String lastAccess = getFileAttribute(fileInfo, "LastAccessTime");

      try {
          // LastAccessTime is parsed the same way, with -1 for a missing or non-numeric value.
          result = Integer.parseInt(lastAccess);
      }
      catch (Exception e) {
        result = -1;
      }
    }
    return result;
  }
  
  
  public int timeLastWrite(String path)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException,
      FileNotFoundException, IOException {
    int result;
    if (isLocalFile(path)) {
      try
      {
          setLocal( true );
          result = Tools.timeLastWrite( path );
      }
      finally
      {
          setLocal( false );
      }
    }
    else {
      String fileInfo = getFileInfo(stripDrivePrefix(path));
      String lastWrite = getFileAttribute(fileInfo, "LastModifyTime");

      // LastModifyTime is parsed without a catch, as in dateLastWrite, so a bad value throws
      // NumberFormatException.
      result = Integer.parseInt(lastWrite);
    }
    return result;
  }

  public String contentString(String path, int offset, int length)
      throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException
      , FileNotFoundException, IOException {
    String result;
    if (isLocalFile(path)) {
      try {
          setLocal( true );
          result = Tools.contentString( path, offset, length );
      }
      finally {
          setLocal( false );
      }
    }
    else {
      copyFile(path, REMOTE_COPY_DIR + COPY_FILENAME);
      result = contentString(LOCAL_COPY_DIR + COPY_FILENAME, offset, length);
    }
    return result;
  }
  
  public int renameFile(String oldName, String newName)
      throws AccessDeniedException, PathNotFoundException, CBlewUpException
        , FileNotFoundException, IOException {
    int result;
    // Only a rename with both names local is carried out. The three cases that involve a server
    // path go to notSupported and return 0.
    if (isLocalFile(oldName)) {
      if (isLocalFile(newName)) {
        try
        {
            setLocal( true );
            result = Tools.renameFile( oldName, newName );
        }
        finally
        {
            setLocal( false );
        }
      }
      else {
         notSupported("renameFile");
         result = 0;
      }
    }
     else {
      if (isLocalFile(newName)) {
        notSupported("renameFile");
        result = 0;
      }
      else {
        notSupported("renameFile");
        result = 0;
      }
    }
    return result;
  }
  
  public boolean isConnected(String path)
      throws CBlewUpException {
      
    try {
        
        setLocal(true);
        // Checks reachability with a ping from the host. Any exception, checked or not, becomes a
        // CBlewUpException that keeps only the original message.
        return Tools.ping(path);
      
    } catch (Exception e){
        throw new CBlewUpException(e.getMessage());
    } finally {
        setLocal(false);
    }
  }
  
  public int changeDir(String dir)
      throws CBlewUpException
  {
    int result;
    if (isLocalFile(dir)) {
      try
      {
          setLocal( true );
          result = Tools.changeDir( dir );
      }
      finally
      {
          setLocal( false );
      }
    }
    else {
       // Changing to a server directory is only reported through notSupported, with 0 as the
       // result.
       notSupported("changeDir");
       result = 0;
    }
    return result;
  }
  
  /**
   * Creates a directory, locally or on the Netware server.
   * Returns <tt>false</tt> on any failure.
   */
  public boolean createDir(String path) {

      // The outer catch turns any exception into false, including one from setLocal or from the
      // local call.
      try
      {
          if (isLocalFile(path)) {
              try
              {
                  setLocal( true );

                  return Tools.createDir( path );
              }
              finally
              {
                  setLocal( false );
              }
          }
          else {
              NLM nlm = new NLM(getNLMName("makedir"), stripDrivePrefix(path));
              nlm.run();
              // Remote success is judged by the makedir NLM's run code: REQUEST_COMPLETE means
              // true, any other value means false.
              if (nlm.getRunRC() != NLM.REQUEST_COMPLETE) {
                return false;
              }
              return true;
          }
      }
      catch (Exception e) {
          return false;
      }
  }
  
  public String getCurrentDir()
      throws CBlewUpException
  {
    try
    {
        setLocal( true );

        return Tools.getCurrentDir();
    }
    finally
    {
        setLocal( false );
    }
  }
  
  public void block()
      throws SemaphoreOpenException, CBlewUpException {
    try {
        setLocal( true );
        Tools.block();
    }
    finally {
        setLocal( false );
    }
  }
  
  public void unblock()
      throws SemaphoreOpenException, CBlewUpException {
    try {
        setLocal( true );
        Tools.unblock();
    }
    finally {
        setLocal( false );
    }
  }

  
  public int remainingDriveSpace(char drive)
      throws CBlewUpException {
    try
    {
      setLocal( true );

      return Tools.remainingDriveSpace( drive );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  public long driveSpace(String root) throws CBlewUpException {
    long result;
    // Uses length rather than isLocalFile, so only a bare letter such as "C" counts as local. "C:"
    // or "C:\" goes to notSupported and gives 0.
    if (root.length() == 1) { // local
      try {
          setLocal( true );
          result =  Tools.driveSpace( root );
      }
      finally {
          setLocal( false );
      }
    }
    else {
      notSupported("driveSpace");
      result = 0;
    }
    return result;
  }
  
  public boolean checkDriveSpace(File directory)
      throws CBlewUpException {
    boolean result;
    if (isLocalFile(directory.getPath())) {
      try {
          setLocal( true );
          result =  Tools.checkDriveSpace( directory );
      }
      finally {
          setLocal( false );
      }
    }
    else {
      // A server directory gives true. An exception in this branch is rethrown as
      // CBlewUpException.
      try {
        getDrive(directory.getPath());
        result = true;
      }
      catch (Exception e) {
        throw new CBlewUpException(e.getMessage());
      }
    }
    return result;
  }

  public int spawn(String cmd)
      throws CBlewUpException {
    try
    {
      // Commands always run on the host OS, as do the three spawn variants after this one.
      setLocal( true );

      return Tools.spawn( cmd );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  public boolean spawnAsync(String cmd)
      throws CBlewUpException {
    try {
      setLocal( true );

      return Tools.spawnAsync( cmd );
    }
    finally {
      setLocal( false );
    }
  }
  
  public void spawnDetached(String cmd)
      throws CBlewUpException {
    try {
      setLocal( true );
      Tools.spawnDetached( cmd );
    }
    finally {
      setLocal( false );
    }
  }
  
  public void spawnCommand(String cmd)
      throws CBlewUpException {
    try
    {
      setLocal( true );
      Tools.spawnCommand( cmd );
    }
    finally
    {
      setLocal( false );
    }
  }
  
  public int getCRC(String path)
      throws FileOpenException, CBlewUpException {
    int result;
    if (isLocalFile(path)) {
      try {
        setLocal( true );
        result = Tools.getCRC( path );
      }
      finally {
        setLocal( false );
      }
    }
    else {
      try {
          // Uses the same staging round trip as contentString: copy to the SYS: staging file, then
          // compute the CRC of the shared-drive copy. Any failure, including a FileOpenException
          // from the local read, is rethrown as CBlewUpException with its message.
          copyFile(path, REMOTE_COPY_DIR + COPY_FILENAME);
          result = getCRC(LOCAL_COPY_DIR + COPY_FILENAME);
      }
      catch (Exception cbue) {
        throw new CBlewUpException(cbue.getMessage());
      }
    }
    return result;
  }
  
  public void zapDirectory(String directory)
      throws RemoveDirectoryException, DirectoryNotEmptyException,
      CBlewUpException {
    if (isLocalFile(directory)) {
      try {
          setLocal( true );
          Tools.zapDirectory( directory );
      }
      finally {
          setLocal( false );
      }
    }
    else {
      try {
        // Runs the rmdir NLM on the stripped path. Any exception from it is reported as
        // DirectoryNotEmptyException, whatever the cause.
        new NLM(getNLMName("rmdir"), stripDrivePrefix(directory)).run();
      }  catch (Exception e) {
          throw new DirectoryNotEmptyException();
      }
    }
  }
  
  public void eraseFiles(String wildcard)
      throws CBlewUpException {
    if (isLocalFile(wildcard)) {
      try {
          setLocal( true );
          Tools.eraseFiles( wildcard );
      }
      finally {
          setLocal( false );
      }
    }
    else {
      // The wildcard reaches the delfile NLM without the DOS- prefix, as paths do in every call.
      new NLM(getNLMName("delfile"), stripDrivePrefix(wildcard)).run();
    }
  }
  
  public void zapRegKey(String keyname)
      throws RegistryException, CBlewUpException
  {
    try {
        setLocal( true );
        Tools.zapRegKey( keyname );
    }
    finally
    {
        setLocal( false );
    }
  }
  
  public String enumKeys(String rootKey, String subKey)
      throws RegistryException, CBlewUpException {
    try
    {
      setLocal( true );

      return Tools.enumKeys( rootKey, subKey );
    }
    finally
    {
      setLocal( false );
    }
  }

  public void copyDirectory(String fromDir, String toDir)
      throws CreateDirectoryException, FileCopyException, CBlewUpException
  {
    if (isLocalFile(fromDir)) {
      if (isLocalFile(toDir)) {
        try {
          setLocal( true );
          Tools.copyDirectory( fromDir, toDir );
        }
        finally
        {
          setLocal( false );
        }
      }
      else {
        File f = new File( fromDir );
        String fd = fromDir;
        
        // For an absolute source such as e:\temp\dir, the text after the first ":\" (temp\dir)
        // becomes the staging subpath. A relative source is used whole.
        if (f.isAbsolute()) {
            StringParser sp = new StringParser( fromDir );
            
            sp.parse( ":\\" );
            fd = sp.right();
        }
        // Puts the source under the host view of the staging folder, then copies the server view
        // of the same location to the destination. This is copyFile's two-step pattern, but it
        // keeps the source's relative path instead of copyfile.tmp.
        copyFile(fromDir, LOCAL_COPY_DIR + fd);
        copyFile(REMOTE_COPY_DIR + fd, toDir);
      }
    }
    else {
      if (isLocalFile(toDir)) {
        File f = new File( fromDir );
        String fd = fromDir;
        
        // A server path such as SYS:\dir is not absolute to the host, but its volume is cut off
        // all the same, so dir becomes the staging subpath.
        if (f.isAbsolute() || !getDrive(fromDir).equals("")) {
            StringParser sp = new StringParser( fromDir );
            
            sp.parse( ":\\" );
            fd = sp.right();
        }
        // The reverse order for server to host: copy into the SYS: staging folder first, then read
        // it back through the shared drive.
        copyFile(fromDir, REMOTE_COPY_DIR + fd);
        copyFile(LOCAL_COPY_DIR + fd, stripDrivePrefix(toDir));
      }
      else {
        // With both sides on the server, one CopyFile NLM run does the copy, given both stripped
        // paths joined by a single space.
        NLM nlm = new NLM(getNLMName("CopyFile"), stripDrivePrefix(fromDir) + " " + stripDrivePrefix(toDir));
        nlm.run();
      }
    }
  }



  public void copyFile(String fromFile, String toFile)
      throws CreateDirectoryException, FileCopyException, CBlewUpException
  {
    // Every call is logged before routing, including the recursive staging steps.
    Tools.log( this.getClass().getName() + ".copyFile():  " + fromFile + " to " + toFile );

    if (isLocalFile(fromFile)) {
      if (isLocalFile(toFile)) {
        try {
          setLocal( true );
          Tools.copyFile( fromFile, toFile );
        }
        finally
        {
          setLocal( false );
        }
      }
      else {
        copyFile(fromFile, LOCAL_COPY_DIR + COPY_FILENAME);
        copyFile(REMOTE_COPY_DIR + COPY_FILENAME, toFile);
      }
    }
    else {
      if (isLocalFile(toFile)) {
        // Server to host: the NLM copies into the SYS: staging file, then a local copy moves the
        // shared-drive view of it to the target.
        copyFile(fromFile, REMOTE_COPY_DIR + COPY_FILENAME);
        copyFile(LOCAL_COPY_DIR + COPY_FILENAME, toFile);
      }
      else {
        // For example, SYS:\SYSTEM\UC\RUN\HELLO.NLM to DOS-C:\TARGET.TMP runs w:\CopyFile.nlm with
        // "SYS:\SYSTEM\UC\RUN\HELLO.NLM C:\TARGET.TMP" when the shared drive is w:.
        NLM nlm = new NLM(getNLMName("CopyFile"), stripDrivePrefix(fromFile) + " " + stripDrivePrefix(toFile));
        nlm.run();
      }
    }
  }

  public void delayedMove(String source, String destination)
      throws CBlewUpException {
    // Only a move with both paths local is scheduled. The three cases that involve a server path
    // go to notSupported.
    if (isLocalFile(source)) {
      if (isLocalFile(destination)) {
        try {
            setLocal( true );
            Tools.delayedMove( source, destination );
        }
        finally {
            setLocal( false );
        }
      }
      else {
        notSupported("delayedMove");
      }
    }
    else {
      if (isLocalFile(destination)) {
        notSupported("delayedMove");
      }
      else {
        notSupported("delayedMove");
      }
    }
  }
  
  public void undoDelayedMove(String source, String destination)
      throws CBlewUpException, java.io.IOException {
     // Always reported through notSupported, whatever the paths.
     notSupported("undoDelayedMove");
  } 
  
  public void delayedErase(String filename)
      throws CBlewUpException{
    // A delayed erase is carried out only for local files. Server paths go to notSupported.
    if (isLocalFile(filename)) {
      try {
          setLocal( true );
          Tools.delayedErase( filename );
      }
      finally {
          setLocal( false );
      }
    }
    else {
      notSupported("delayedErase");
    }
  }
  
  public String tempName(String dir)
      throws CBlewUpException
  {
    try
    {
        // Temporary names always come from the host OS, even for a server directory.
        setLocal( true );

        return Tools.tempName( dir );
    }
    finally
    {
        setLocal( false );
    }
  }
  
  public void disableSystemMessages(boolean disable)
      throws CBlewUpException {
    try
    {            
        // Applies to the host OS only. The static block above calls ToolsForWindows directly
        // instead of this method.
        setLocal( true );
        Tools.disableSystemMessages( disable );
    }
    finally
    {
        setLocal( false );
    }
  }
  
  public String getShortName(String longName)
      throws CBlewUpException {
    String result;
    // Short names are produced only for local paths. A server path goes to notSupported and gives
    // an empty string.
    if (isLocalFile(longName)) {
      try {
        setLocal( true );
        result =  Tools.getShortName( longName );
      }
      finally {
        setLocal( false );
      }
    }
    else {
      notSupported("getShortName");
      result = "";
    }
    return result;
  }
}
