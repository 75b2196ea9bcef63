/*
 * Windows implementation of the upgrader tools layer, whose static initializer loads the UCTools
 * native library. Most operations are native declarations bound to that library. The Java bodies
 * do four kinds of work. getBios runs readbios.exe and parses fixed-width fields from the file it
 * writes. createDir makes a directory. delayedMove and delayedErase schedule a rename or delete
 * for the next restart. undoDelayedMove removes such a scheduled entry. On "Windows 95" the
 * delayed methods append lines under [Rename] in WININIT.INI, and otherwise they call the native
 * delayedMoveFileNT. undoDelayedMove edits the PendingFileRenameOperations registry value or
 * rewrites WININIT.INI without the matching line.
 */
package ibm.upgrader.tools.windows;

import ibm.upgrader.tools.AccessDeniedException;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.CreateDirectoryException;
import ibm.upgrader.tools.FileCopyException;
import ibm.upgrader.tools.FileOpenException;
import ibm.upgrader.tools.FileReadException;
import ibm.upgrader.tools.Log;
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

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * This class extends the Tools implementation for Windows platform.
 */
public class ToolsForWindows extends ToolsImpl
{
   /**
    * Line terminator for every line this class writes to WININIT.INI and for the text rebuilt in
    * undoDelayedMove. It is public, static and not final, so any caller can change it for all
    * instances.
    */
   public static String line_separator = System.getProperty("line.separator");

   /**
    * Load the native Tools library.
    */
   static {
      // Runs once when the class is initialized. Every native method below resolves against the
      // loaded library, so no native call can succeed before this point.
      try {
         System.loadLibrary("UCTools");
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Delegates to the native getWindowsPath, so the OS path here is whatever the library reports.
    */
   public String getOSPath()
      throws CBlewUpException
   {
      return getWindowsPath();
   }

   /**
    * Native declarations have no Java body. The library's exported functions must match each name,
    * parameter list and static/instance form, or a call fails to link at run time.
    */
   public native boolean IsTCPIPInstalled()
      throws CBlewUpException;

   public native boolean IsDUNInstalled()
      throws CBlewUpException;

   public native boolean IsModemInstalled()
      throws CBlewUpException;

   public native boolean IsDUAdapterInstalled()
      throws CBlewUpException;

   /**
    * Lists subkeys of HKEY_CURRENT_USER\RemoteAccess\Profile through the Tools facade. Any
    * exception, such as a missing key, leaves the result as the empty string, so callers cannot
    * tell "no entries" apart from a failure.
    */
   public String getDUNList()
   {
      String DUNList = "";

      try {
         DUNList = Tools.enumKeys("HKEY_CURRENT_USER","RemoteAccess\\Profile");

      } catch(Exception e) {
         // not DUN entry
      }

      return DUNList;
   }

   public native int getIRegData(
      String hkey, String key, String value)
      throws RegCreateKeyException,
             RegSetValueException,
             CBlewUpException;

   public native void setIRegData(
      String hkey, String key, String value, int data)
      throws RegCreateKeyException,
             RegSetValueException,
             CBlewUpException;

   public native String getRegData(String hkey, String key, String value)
      throws RegOpenKeyException, CBlewUpException, RegQueryValueExException;

   public native void setRegData(
      String hkey, String key, String value, String data)
      throws RegCreateKeyException,
             RegSetValueException,
             CBlewUpException;

   public native void setMultiSzRegData(
      String hkey, String key, String value, String data)
      throws RegCreateKeyException,
             RegSetValueException,
             CBlewUpException;

   public native void deleteRegData(String hkey, String key, String value)
      throws RegistryException, CBlewUpException;

   public native String getIniData(
      String iniFilePath, String section, String key, String defvalue)
      throws CBlewUpException;

   public native void setIniData(
      String iniFilePath, String section, String key, String value)
      throws CBlewUpException;

   public native int fileSize(String pathToFileOrDirectory)
      throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

   public native String filePath(String pathToDirectory)
      throws CBlewUpException;

   /**
    * Reports the operation as unsupported through the inherited notSupported. The empty string is
    * returned only if that call comes back normally.
    */
   public String fileVersion(String pathToFile)
      throws CBlewUpException, IOException
   {
      notSupported("fileVersion");
      return "";
   }

   public native int fileAttributes(String pathToFile)
      throws CBlewUpException;

   /**
    * Runs readbios.exe from the working directory and tells it to write vpd.dat into that same
    * directory. It then reads fixed-width fields from that file and returns them as "label;value;"
    * pairs. Any exception, including a missing vpd.dat, becomes a CBlewUpException that carries
    * only the original message.
    */
   public String getBios()
      throws CBlewUpException
   {
      try {
         System.out.println("in getBios  ");
         String tempDirectory = "";
         String vpdDirectory = "";
         String biosCmd = "";
         String vpdFile = "";
         String vpdData = "";

         tempDirectory = System.getProperty("user.dir") + "\\readbios.exe";
         vpdDirectory = System.getProperty("user.dir");
         vpdFile = vpdDirectory + "\\vpd.dat";
         // The command line uses the names getShortName returns for the program and the directory.
         // vpdFile keeps the long form, because it is opened from Java below.
         biosCmd = Tools.getShortName(tempDirectory) + " " + Tools.getShortName(vpdDirectory) + "\\vpd.dat";

         System.out.println("tempDirectory  " + tempDirectory);
         System.out.println("vpdDirectory  " + vpdDirectory);
         System.out.println("biosCmd  " + biosCmd);

         Log.put("biosCmd  " + biosCmd);
         Log.put("vpdFile  " + vpdFile);
         Log.put("are we sure we are using this?");

         // The return value of spawn is ignored. The read below relies only on vpd.dat being
         // present once spawn returns.
         spawn(biosCmd);

         // read the VPD data written by readbios
         System.out.println("open vpd file ");
         FileInputStream vpdFileStream = new FileInputStream(vpdFile);
         InputStreamReader in = new InputStreamReader(vpdFileStream);
         System.out.println("was the file open " + in);

         char biosVer[] = new char[9];
         char serial[] = new char[7];
         char model[] = new char[7];
         char date[] = new char[10];
         System.out.println("let's read ");
         try {
            in.skip(13);
            in.read(biosVer,0,9);
            in.read(serial,0,7);
            in.skip(11);
            in.read(model,0,7);
            in.skip(1);
            in.read(date,0,10);
         }
         finally {
            // Closing releases vpd.dat, so the next readbios run can write it again.
            in.close();
         }

         // The result looks like "BIOS Version;<9 chars>;Serial Number;<7>;Model Number;<7>;BIOS
         // Date;<10>;". Each array is turned into text in full, whatever its length.
         vpdData = "BIOS Version;";
         vpdData += String.valueOf(biosVer);
         vpdData += ";Serial Number;";
         vpdData += String.valueOf(serial);
         vpdData += ";Model Number;";
         vpdData += String.valueOf(model);
         vpdData += ";BIOS Date;";
         vpdData += String.valueOf(date);
         vpdData += ";";
         System.out.println("vpdData " + vpdData);

         return vpdData ;
      }
      catch( Exception e ) {
         throw new CBlewUpException ( e.getMessage() ) ;
      }
   }

   public native int dateLastAccess(String pathToFile)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

   public native int dateLastWrite(String pathToFile)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

    public native void setDateTimeLastWrite(
        String pathToFile,
        int year,
        int month,
        int day,
        int hour,
        int minute,
        int second,
        int millisecond)
        throws CBlewUpException;

   public native int timeCreate(String pathToFile)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

   public native int timeLastAccess(String pathToFile)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

   public native int timeLastWrite(String pathToFile)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

   public native String contentString(String pathToFile, int offset, int length)
      throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException, FileNotFoundException, IOException;

   public native int renameFile(String oldpath, String newpath)
      throws AccessDeniedException, PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

   public native boolean isConnected(String devicepath)
      throws CBlewUpException;

   public native int changeDir(String pathToDirectory)
      throws CBlewUpException;

   public native String getCurrentDir()
      throws CBlewUpException;

   public native void block()
      throws SemaphoreOpenException, CBlewUpException;

   public native void unblock()
      throws SemaphoreOpenException, CBlewUpException;

   public native int remainingDriveSpace(char drive)
      throws CBlewUpException;

   /**
    * Reports the operation as unsupported. -1 is the value returned if notSupported comes back
    * normally.
    */
   public long driveSpace(String drive)
      throws CBlewUpException
   {
      notSupported("driveSpace");
      return -1;
   }

   public native int spawn(String pathToProgram)
      throws CBlewUpException;

   public native boolean spawnAsync(String pathToProgram)
      throws CBlewUpException;

   public native void spawnDetached(String pathToProgram)
      throws CBlewUpException;

   /**
    * Logs the command and then starts it through spawnAsync. The boolean result is discarded, so a
    * failed start only surfaces if spawnAsync throws.
    */
   public void spawnCommand(String command)
      throws CBlewUpException
   {
      Log.put("spawn command = " + command);
      spawnAsync(command);
   }

   public native int getCRC(String pathToFile)
      throws FileOpenException, CBlewUpException;

   public native void zapDirectory(String pathToDirectory)
      throws RemoveDirectoryException, CBlewUpException;

   /**
    * Returns true when the directory was created or already exists. mkdir handles the case where
    * only the last level is missing. mkdirs handles missing parents: "C:\a\b" with no "C:\a" fails
    * mkdir, then mkdirs creates both. The isDirectory check accepts an existing directory. Any
    * exception, including SecurityException, gives false.
    */
   public boolean createDir(String pathToDirectory) {
      try {
         File newDirectory = new File(pathToDirectory);
         if (newDirectory.mkdir()) {
            return true;
         }
         else if (newDirectory.mkdirs()) {
            return true;
         }
         else if (newDirectory.isDirectory() && newDirectory.exists()) {
            return true;
         }
         else {
            return false;
         }
      }
      catch (Exception e) {
         return false;
      }
   }

   public native void eraseFiles(String pathToFiles)
      throws CBlewUpException;

   public native void zapRegKey(String key)
      throws RegistryException, CBlewUpException;

   public native String enumKeys(String hkey, String key)
      throws RegistryException, CBlewUpException;

   public native void disableSystemMessages(boolean disable)
      throws CBlewUpException;

   public native void copyDirectory(String srcPath, String dstPath)
      throws CreateDirectoryException, FileCopyException, CBlewUpException;

   public native void copyFile(String srcPath, String dstPath)
      throws CreateDirectoryException, FileCopyException, CBlewUpException;

   /**
    * The choice of mechanism depends only on an exact match of the OS name with "Windows 95".
    * Every other name goes to the native path, and both file names are passed through getShortName
    * first.
    */
   public void delayedMove(String s_file, String d_file)
      throws CBlewUpException
   {
      if (getOSName().equals("Windows 95")) {
         delayedMove95(s_file,d_file);
      }
      else {
         delayedMoveFileNT(Tools.getShortName(s_file),Tools.getShortName(d_file));
      }
   }

   private native void delayedMoveFileNT(String s_file, String d_file)
      throws CBlewUpException;

   /**
    * Copies the source to a new SSTEMP file at the root of the destination's drive. It then
    * appends "<short dest>=<temp file>" to WININIT.INI in the OS directory. The source file itself
    * is left in place, and the temp copy is what gets renamed at restart.
    */
   private void delayedMove95(String s_file, String d_file)
      throws CBlewUpException
   {
      DataOutputStream dos       = null;

      try {
         File iniFileName = new File(Tools.getOSPath() + File.separator + "WININIT.INI");
         String tempFile = tempName(d_file);
         // The copy happens before the INI line is written, so the line never names a temp file
         // that does not exist yet. A failed copy leaves WININIT.INI untouched.
         Tools.copyFile(s_file,tempFile);

         // An existing file is opened in append mode and the line goes at its end, with no check
         // for a [Rename] section. Only a newly created file gets the header.
         if (iniFileName.exists()) {
            dos= new DataOutputStream(new FileOutputStream(iniFileName.getPath(),true));
         }
         else {
            dos = new DataOutputStream(new FileOutputStream(iniFileName));
            dos.writeBytes("[Rename]");
            dos.writeBytes(line_separator);
         }

         // The destination goes through getShortName but the temp name does not; tempName already
         // produces "<drive>\SSTEMP.<n>".
         String writeString = Tools.getShortName(d_file) + "=" + tempFile;
         dos.writeBytes(writeString);
         dos.writeBytes(line_separator);
      }
      catch (SecurityException se) {
         throw new CBlewUpException("Unable to copy to temp file in delayed copy (Permissions Problem).");
      }
      catch (FileCopyException fe) {
         throw new CBlewUpException("Unable to copy to temp file in delayed copy.");
      }
      catch (CBlewUpException ce) {
         throw new CBlewUpException("Unable to perform delayed copy.");
      }
      catch (IOException ie) {
         throw new CBlewUpException("Unable to copy to temp file in delayed copy (I/O Problem).");
      }
      finally {
         if (dos != null)
            try { dos.close(); } catch (Exception fe) {}
      }
  }

   /**
    * @param path to delete
    */
   public void delayedErase(String path)
      throws CBlewUpException
   {
      // Schedules deletion of the given path. On "Windows 95" it appends "NUL=<short path>" under
      // [Rename] in WININIT.INI. Otherwise it calls delayedMoveFileNT with an empty destination.
      DataOutputStream dos  = null;

      if (getOSName().equals("Windows 95")) {
         try {
            File iniFileName = new File(Tools.getOSPath() + File.separator + "WININIT.INI");

            if (iniFileName.exists()) {
               dos= new DataOutputStream(new FileOutputStream(iniFileName.getPath(),true));
            }
            else {
               dos = new DataOutputStream(new FileOutputStream(iniFileName));
               dos.writeBytes("[Rename]");
               dos.writeBytes(line_separator);
            }

            String writeString = "NUL=" + Tools.getShortName(path);
            dos.writeBytes(writeString);
            dos.writeBytes(line_separator);
         }
         catch (FileCopyException fe) {
            throw new CBlewUpException("Unable to copy to temp file in delayed copy.");
         }
         catch (SecurityException se) {
            throw new CBlewUpException("Unable to copy to temp file in delayed copy (Permissions Problem).");
         }
         catch (CBlewUpException ce) {
            throw new CBlewUpException("Unable to perform delayed copy.");
         }
         catch (IOException ie) {
            throw new CBlewUpException("Unable to copy to temp file in delayed copy (I/O Problem).");
         }
         finally {
            if (dos != null)
               try { dos.close(); } catch (Exception fe) {}
         }
      }
      else {
         // Unlike delayedMove, the path is passed exactly as given, not through getShortName.
         delayedMoveFileNT(path, "");
      }
   }

   /**
    * Undo last delayed rename by looking in the PendingFileRenameOperations (NT)
    * or editting the wininit.ini (win95)
    *
    * @param s_file  new file name
    * @param d_file original file
    */
   public void undoDelayedMove(String s_file, String d_file)
        throws CBlewUpException, IOException
   {
      // Reverses one scheduled rename or delete. s_file is the name the pending entry starts from,
      // and d_file is its target, or empty for a delete. In the registry case a missing entry is a
      // silent no-op. In the WININIT.INI case a missing entry throws IOException.
      String hkey        = "HKEY_LOCAL_MACHINE";
      String subkey      = "SYSTEM\\"+
                           "CurrentControlSet\\"+
                           "Control\\"+
                           "Session Manager";
      File   source      = new File(s_file);
      File   dest        = new File(d_file);

      if (!getOSName().equals("Windows 95")) { // NT
         try {

            // make sure the required files exist
            if (source.getPath().length() <= 0) throw new FileNotFoundException();
            // Only empty names are rejected here, with FileNotFoundException. Whether the files
            // exist on disk is not checked.
            if (d_file.length() > 0 && dest.getPath().length() <= 0) throw new FileNotFoundException();

            String findfile;

            // create string to remove from the PendingFileRenameOperations
            // it is different if it is a delay delete
            if (d_file.length() == 0) {
               // The search text has to match the text getRegData returns for the value,
               // characters such as '%' and '!' included, because indexOf below does a plain
               // substring match. For short name C:\FOO.TXT and no destination the text is
               // "\??\C:\FOO.TXT%%". With destination C:\BAR.TXT it is
               // "\??\C:\FOO.TXT%!\??\C:\BAR.TXT%".
               findfile = File.separator +
                          "??" +
                          File.separator +
                          Tools.getShortName(source.getPath()) +
                          "%" +
                          "%";
            } else {
               findfile = File.separator +
                          "??" +
                          File.separator +
                          Tools.getShortName(source.getPath()) +
                          "%" +
                          "!" +
                          File.separator +
                          "??" +
                          File.separator +
                          Tools.getShortName(dest.getPath()) +
                          "%";
            }

            // get current value from the registry
            StringBuffer newRegKeyValue = new StringBuffer();
            String       oldRegKeyValue = Tools.getRegData(hkey, subkey, "PendingFileRenameOperations", "OOPS");

            // get start of string we need to remove
            // if not found, there is nothing to remove
            int start = oldRegKeyValue.indexOf(findfile);
            // Only the first occurrence is removed. If the same entry appears twice, the second
            // one stays scheduled.
            if (start == -1) {
               return;
            }

            // create new value and put back in reg
            if (start == 0) {
               // Cuts the match out of the text. For old "X\??\C:\FOO.TXT%%Y" with start at 1, the
               // prefix "X" plus the suffix "Y" gives "XY". The start == 0 branch is the same cut
               // with an empty prefix.
               newRegKeyValue.append(oldRegKeyValue.substring(findfile.length()));
            } else {
               newRegKeyValue.append(oldRegKeyValue.substring(0, start));
               newRegKeyValue.append(oldRegKeyValue.substring(start+findfile.length()));
            }
            // The value is always deleted first. It is written back as a multi-string only when
            // something remains, so removing the last entry leaves the value absent instead of
            // empty.
            if (newRegKeyValue.length() == 0) {
               Tools.deleteRegData(hkey, subkey, "PendingFileRenameOperations");
            } else {
               Tools.deleteRegData(hkey, subkey, "PendingFileRenameOperations");
               setMultiSzRegData(hkey, subkey, "PendingFileRenameOperations", newRegKeyValue.toString());
            }
         }
         catch (IOException re){
            throw re;
         }
         catch (Exception ce){
            System.out.println("exception thrown " + ce);
            throw new CBlewUpException();
         }
      }
      else {
         // The Win95 branch reads WININIT.INI line by line. It drops every line equal to the match
         // text, ignoring case and surrounding whitespace, and keeps the rest trimmed and joined
         // with line_separator. It then overwrites the file with what remains.
         RandomAccessFile iniFile   = null;
         DataOutputStream dos       = null;
         boolean          copyFound = false;

         String           remove    = "";
         String           readLine  = "";
         String           matchLine = "";
         boolean          eof       = false;

         try {

            // make sure the required files exist
            if (source.getPath().length() <= 0) throw new FileNotFoundException();
            if (d_file.length() != 0 && dest.getPath().length() <= 0) throw new FileNotFoundException();

            File iniFileName = new File(Tools.getOSPath() + File.separator + "WININIT.INI");

            if (iniFileName.exists()) {
               iniFile = new RandomAccessFile(iniFileName.getPath(),"r");

               //create string to match
               if (d_file.length() == 0) {
                  // The match text mirrors the lines written by delayedErase ("NUL=<short path>")
                  // and by delayedMove95 ("<short dest>=<name>"), with s_file on the right-hand
                  // side.
                  matchLine = "NUL=" + Tools.getShortName(source.getPath());
               } else {
                  matchLine = Tools.getShortName(dest.getPath()) + "=" + Tools.getShortName(source.getPath());
               }

               try {
                  for (;eof == false;) {
                     readLine = iniFile.readLine();

                     if (readLine != null) {
                        if (matchLine.equalsIgnoreCase(readLine.trim())) {
                           copyFound = true;
                        }
                        else {
                           remove = remove + readLine.trim() + line_separator;
                        }
                     }

                     // The loop ends when readLine returns null. Any read error inside it becomes
                     // a plain IOException after the file is closed.
                     if (readLine == null)
                        eof = true;
                  }
               }
               catch (Exception ce) {
                  throw new IOException();
               }
               finally {
                  iniFile.close();
               }
            }
            else
               throw new FileNotFoundException();

            // put new list back
            dos = new DataOutputStream(new FileOutputStream(iniFileName));
            dos.writeBytes(remove);
         }
         catch (IOException re) {
            throw re;
         }
         catch (Exception ce) {
            throw new CBlewUpException();
         }
         finally {
            try {
               if (iniFile != null)
                  iniFile.close();

               if (dos != null)
                  dos.close();
            }
            catch (Exception e) {
               throw new IOException();
            }
         }

         // Checked only after the file has been rewritten. When nothing matched, the caller gets
         // an IOException even though WININIT.INI has already been normalised.
         if (copyFound == false)
            throw new IOException();
      }
   }

   /**
    * Find an unused temporary file name: SSTEMP.###
    *
    * @param orig path whose drive the temporary name is created on
    */
   public String tempName(String orig)
      throws CBlewUpException
   {
      // Returns "<root>SSTEMP.<n>" for the first n from 1 to 999 that names no existing file. The
      // extension is the plain decimal counter, for example SSTEMP.1 or SSTEMP.42, with no zero
      // padding.
      int increment = 0;
      String newFileName = null;
      String rootDir = File.separator;

      do {
         increment ++;

         // After 999 names are all taken, the method throws CBlewUpException instead of reusing a
         // name.
         if (increment > 999) throw new CBlewUpException();
         // When orig has a drive letter, as in "D:\x\y", the root becomes "D:\" and the first
         // candidate is "D:\SSTEMP.1". Otherwise the root is File.separator alone. An orig shorter
         // than two characters makes charAt throw StringIndexOutOfBoundsException.
         if (orig.charAt(1) == ':') rootDir = orig.substring(0,2) + File.separator;

         newFileName = rootDir +
                       "SSTEMP" +
                       "." +
                       increment ;

      } while (new File(newFileName).exists());

      return newFileName;
   }

   public native String setProgramIcon(String folderIn, String folderOut,
      String iconOut, String command, String iconLocation, String description)
      throws CBlewUpException;

   public native String getShortName(String longName)
      throws CBlewUpException;

   /**
    * Backs getOSPath in this class.
    */
   public native String getWindowsPath()
      throws CBlewUpException;

   /**
    * Declared static, so the library entry point is bound to the class rather than an instance. It
    * can be called without creating a ToolsForWindows.
    */
   public static native String getDrives()
      throws CBlewUpException;

}
