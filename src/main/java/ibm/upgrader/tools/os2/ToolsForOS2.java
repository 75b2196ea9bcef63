/*
 * Provides the OS/2 implementation of the tools layer. Most file, time, process and drive
 * operations are native methods in UCTLSOS2, while registry, dial-up and Windows queries call
 * notSupported, and a few operations are written in Java. Delayed erases and moves rely on two
 * helpers that share the OS path: one edits a list of ERASE, RMDIR or MOVE lines in
 * INSTALL\UPDATER.LST, and the other adds or removes IBMLANLK DEVICE= and RUN= lines in CONFIG.SYS
 * that name that list. Each helper reads its file twice, first to count lines and then to fill an
 * array of that size, and then rewrites the whole file.
 */
package ibm.upgrader.tools.os2;

import ibm.upgrader.tools.AccessDeniedException;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.CreateDirectoryException;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ToolsForOS2 extends ToolsImpl
{
	/**
	 * System messages are switched off while the native library loads and switched back on
	 * afterwards, and failures of that switching are ignored; only Exception subclasses are caught
	 * here, so an Error from loadLibrary still fails class initialisation.
	 */
	static
	{
		try
		{
			try
			{
				Tools.disableSystemMessages(true);
			}
			catch (Exception e) { } // Ignore any errors

			System.loadLibrary("UCTLSOS2");

			try
			{
				Tools.disableSystemMessages(false);
			}
			catch (Exception e) { } // Ignore any errors
	    }
			catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Native methods are bound to UCTLSOS2, which the static block loads; calling them fails if
	 * that load did not succeed.
	 */
	public native String   getCurrentDir() throws CBlewUpException;

	public native String   getOSPath() throws CBlewUpException;

	/**
	 * This and the other registry, network and Windows-specific methods pass their own name to
	 * notSupported and, if that call returns, give back a neutral value of false, an empty string
	 * or 0.
	 */
	public boolean IsTCPIPInstalled() throws CBlewUpException
	{
		notSupported("IsTCPIPInstalled");
		return false;
	}

	public boolean IsDUNInstalled() throws CBlewUpException
	{
		notSupported("IsDUNInstalled");
		return false;
	}

	public boolean IsModemInstalled() throws CBlewUpException
	{
		notSupported("IsModemInstalled");
		return false;
	}

	public boolean IsDUAdapterInstalled() throws CBlewUpException
	{
		notSupported("IsDUAdapterInstalled");
		return false;
	}

	public String getDUNList() throws CBlewUpException
	{
		notSupported("getDUNList");
		return "";
	}

	public int    getIRegData(String pathname, String valueName, String valueType) throws RegCreateKeyException, RegSetValueException, CBlewUpException
	{
		notSupported("getIRegData");
		return 0;
	}

	public void   setIRegData(String pathname, String valueName, String valueType, int value) throws RegCreateKeyException, RegSetValueException, CBlewUpException
	{
		notSupported("setIRegData");
	}

	public String getRegData(String pathname, String valueName, String valueType) throws RegOpenKeyException, CBlewUpException, RegQueryValueExException
	{
		notSupported("getRegData");
		return "";
	}

	public void   setRegData(String pathname, String valueName, String valueType, String value) throws RegCreateKeyException, RegSetValueException, CBlewUpException
	{
		notSupported("setRegData");
	}

	public void   setMultiSzRegData(String pathName, String valueName, String valueType, String value) throws RegCreateKeyException,RegSetValueException, CBlewUpException
	{
		notSupported("setMultiSzRegData");
	}

	public void   deleteRegData(String pathName, String valueName, String valueType) throws RegistryException, CBlewUpException
	{
		notSupported("deleteRegData");
	}

	public native String   getIniData(String fileName, String appName, String keyName, String keyType) throws CBlewUpException;

	public native void     setIniData(String fileName, String appName, String keyName, String keyType) throws CBlewUpException;

	public int    fileSize(String pathName) throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException
	{
		notSupported("fileSize");
		return 0;
	}

	public native String   filePath(String pathName) throws CBlewUpException;

	public String fileVersion(String pathName) throws CBlewUpException, IOException
	{
		notSupported("fileVersion");
		return "";
	}

	public native int         fileAttributes(String pathName) throws CBlewUpException;

	public native String   getBios() throws CBlewUpException;

	public native int         dateLastAccess(String pathName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

	public void       setDateTimeLastWrite(String pathName,int year,int month,int day,int hour,int min,int sec,int msec) throws CBlewUpException
	{
		notSupported("setDateTimeLastWrite");
	}

	public native int         dateLastWrite(String pathName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

	public native int         timeCreate(String pathName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

	public native int         timeLastAccess(String pathName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

	public native int         timeLastWrite(String pathName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

	public native String   contentString(String pathName, int offset, int count) throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException, FileNotFoundException, IOException;

	public native int         renameFile(String pathName1,String pathName2) throws AccessDeniedException, PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

	public native boolean  isConnected(String pathName) throws CBlewUpException;

	public native int        changeDir(String pathName) throws CBlewUpException;

	public native void      block() throws SemaphoreOpenException, CBlewUpException;

	public native void      unblock() throws SemaphoreOpenException, CBlewUpException;

	/**
	 * A zero char means no drive, so driveSpace gets an empty string; otherwise the letter alone
	 * is passed, for example 'C' becomes "C". Casting the long to int keeps only the low 32 bits,
	 * so a value above Integer.MAX_VALUE wraps and may come out negative.
	 */
	public int remainingDriveSpace(char letter) throws CBlewUpException
	{
		String dir = "";
		if (letter != 0)
			dir = String.valueOf(letter);

		return (int)driveSpace(dir);
	}

	public native long  driveSpace(String pathName) throws CBlewUpException;

	public native int    spawn(String pathName) throws CBlewUpException;

	public native boolean       spawnAsync(String pathName) throws CBlewUpException;

	public native void spawnDetached(String pathName) throws CBlewUpException;

	public void spawnCommand(String pathName) throws CBlewUpException
	{
		// Prefixing the command with cmd.exe /c runs the text through the command interpreter;
		// exec returns without waiting, and any failure to start is rethrown as CBlewUpException
		// carrying its message.
		String commandLine = "cmd.exe /c " + pathName;
		try
		{
			Runtime.getRuntime().exec(commandLine);
		}
		catch (Exception e)
		{
			throw new CBlewUpException(e.getMessage());
		}
	}

	public native int         getCRC(String pathName) throws FileOpenException, CBlewUpException;

	public native void     zapDirectory(String pathName) throws RemoveDirectoryException, CBlewUpException;

	/**
	 * First tries mkdir, which needs the parent to exist, then mkdirs, which also creates missing
	 * parents, and finally accepts a directory that already exists. It returns false in every
	 * other case, including when an exception is thrown.
	 */
	public boolean    createDir(String pathName)
	{
		try
		{
			File dir = new File(pathName);
			if (dir.mkdir())
				return true;
			if (dir.mkdirs())
				return true;
			if (dir.isDirectory() && dir.exists())
				return true;
			return false;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public native void    eraseFiles(String pathPlusWildCards) throws CBlewUpException;

	public void zapRegKey(String pathName) throws RegistryException, CBlewUpException
	{
		notSupported("zapRegKey");
	}

	public String enumKeys(String pathName, String subKey) throws RegistryException, CBlewUpException
	{
		notSupported("enumKeys");
		return "";
	}

	public native void copyDirectory(String from_dir, String to_dir) throws CreateDirectoryException, FileCopyException,CBlewUpException;

	public void copyFile(String from, String to) throws CreateDirectoryException, FileCopyException, CBlewUpException
	{
		// A single file is copied through the same native routine as a directory, with the
		// arguments unchanged.
		copyDirectory(from, to);
	}

	/**
	 * The list helper is called with add set to true, then the IBMLANLK lines are made present in
	 * CONFIG.SYS; an IOException from either step becomes CBlewUpException.
	 */
	public void delayedMove(String from, String to) throws CBlewUpException
	{
		try
		{
			UpdateLockedFileList(true, from, to);
			UpdateConfigSysForLockedFileDD(true);
		}
		catch (IOException e)
		{
			throw new CBlewUpException(e.getMessage());
		}
	}

	/**
	 * Removes the matching MOVE line; CONFIG.SYS is changed only when the helper returns false,
	 * meaning the list file was deleted, and an IOException is thrown unwrapped here.
	 */
	public void undoDelayedMove(String from, String to) throws CBlewUpException, IOException
	{
		boolean stillInUpdaterFile = UpdateLockedFileList(false, from, to);

		if (!stillInUpdaterFile)
			UpdateConfigSysForLockedFileDD(false);
	}

	/**
	 * An empty target makes the helper write ERASE when the path is a file and RMDIR when it is
	 * not.
	 */
	public void delayedErase(String from) throws CBlewUpException
	{
		try
		{
			UpdateLockedFileList(true, from, "");
			UpdateConfigSysForLockedFileDD(true);
		}
		catch (IOException e)
		{
			throw new CBlewUpException(e.getMessage());
		}
	}

	/**
	 * Uses the drive of path when its second char is a colon, for example "D:\\work" gives
	 * D:\SSTEMP.1, and otherwise the root of the current drive. It returns the first name from
	 * SSTEMP.1 to SSTEMP.999 that does not exist and throws when all 999 exist; a path shorter
	 * than two chars throws StringIndexOutOfBoundsException.
	 */
	public String tempName(String path) throws CBlewUpException
	{
		String fileName = null;
		for(int i = 1; i <= 999; i++)
		{
			String prefix;
			if(path.charAt(1) == ':')
				prefix = path.substring(0, 2) + File.separator;
			else
				prefix = File.separator;
			fileName = prefix + "SSTEMP." + i;
			File tempfile = new File(fileName);
			if(!tempfile.exists())
				return fileName;
		}

		throw new CBlewUpException();
	}

	public String getShortName(String longName) throws CBlewUpException
	{
		notSupported("getShortName");
		return "";
	}

	public String getWindowsPath() throws CBlewUpException
	{
		notSupported("getWindowsPath");
		return "";
	}

	public void disableSystemMessages(boolean disable) throws CBlewUpException
	{
		notSupported("disableSystemMessages");
	}

	/**
	 * Adds or removes one line in UPDATER.LST and returns false only when a removal deleted the
	 * whole file. For an empty to_fname the line is ERASE or RMDIR followed by from_fname;
	 * otherwise it is MOVE followed by from_fname and to_fname.
	 */
	private boolean UpdateLockedFileList( boolean add, String from_fname, String to_fname )
			throws IOException, CBlewUpException
	{
		String updater_fname;
		BufferedReader in;
		BufferedWriter out;
		String entry;
		int ix;
		String  workstr;
		int count = 0;
		String[]  rows={};
		int delay_row = 0;
		boolean toFileExists = false;
		boolean still_in_updater_file = true;

		updater_fname = Tools.getOSPath() + "\\INSTALL\\UPDATER.LST";

		if (to_fname.length() == 0)
		{
			File f = new File(from_fname);
			// Despite its name, this flag records whether from_fname exists; it is only set for an
			// erase.
			toFileExists = f.exists();
			if(f.isFile())
				entry = "ERASE " + from_fname;
			else
				entry = "RMDIR " + from_fname;
		}
		else
			entry = "MOVE " + from_fname + " " + to_fname;

		// The list is read and rewritten for a removal, for adding a move, or for adding an erase
		// of an existing path.
		if( !add || toFileExists || to_fname.length() != 0 ) {

			try
			{
				// Read the contents of the file
				// On the first pass thru the loop we count how many rows are in
				// the update file.   On the second pass thru the loop we store
				// the contents in the arrays.
				for( ix = 1; ix <= 2; ix++ ) {
					in = new BufferedReader( new FileReader(updater_fname) );
					// The count is reset on each pass so that the second pass fills rows from
					// index 0 up to the size found by the first pass.
					count = 0;
					try
					{
						boolean eof = false;

						while( !eof ) {
							try
							{
								workstr = in.readLine();
								if( workstr == null )
									eof = true;
								else if( workstr.length() > 0 ) {
									// Get rid of the end of file marker (character 26)
									if( workstr.charAt(workstr.length()-1) == 26 )
										workstr = workstr.substring(0,workstr.length()-1);

									// A trailing char 26 end marker is stripped first, so a line
									// holding only the marker is neither stored nor counted.
									if( workstr.length() > 0 ) {
										// If we are on the second pass, store stuff
										if( ix == 2 )
											rows[count]=workstr;

										// We have a new line, increment the count.
										count++;
										// Matching ignores case, and delay_row holds the 1-based
										// position of the last match, with 0 meaning no match; for
										// lines "ERASE X" and "MOVE A B" and the entry "move a b",
										// delay_row becomes 2.
										if( workstr.equalsIgnoreCase(entry) )
											delay_row = count;
									}
								}
							}
							catch (EOFException e)
							{
								eof = true;
							}
						} // while( !eof )

						// If were are on the first pass though the loop, allocate
						// the array based on what we found out about the number
						// of records in the updater file.
						if( ix == 1 )
							rows = new String[count];
					}
					finally
					{
						in.close();
					}
				}
			}
			catch (FileNotFoundException e) {}

			if ( add )
			{

				// Add the entry at the end of the locked file list
				// if it is not already there.

				if( delay_row == 0 ) {
					// Rewritten only when the entry is absent, so duplicates are never added; old
					// rows come first, then the entry, then the char 26 end marker.
					out = new BufferedWriter(new FileWriter(updater_fname));
					try
					{
						for(ix = 0;ix < count; ix++)
						{
							out.write(rows[ix]);
							out.newLine();
						}

						out.write(entry);
						out.newLine();
						out.write(26);
					}
					finally
					{
						out.close();
					}
				}
			}
			else
			{
				if( delay_row != 0 )  {

					// Rewrite the list without this entry, or delete the list
					// when this was its only entry.
					if( count > 1 )
					{
						// Adding 1 to ix converts the 0-based index to delay_row's 1-based
						// position. The last kept row gets no newline only when it was also the
						// last row, so removing row 2 of 3 writes row 1, a newline, row 3 and then
						// the marker.
						out = new BufferedWriter(new FileWriter(updater_fname));

						try
						{
							for(ix = 0;ix < count; ix++)
							{
								if(ix + 1 != delay_row)
								{
									out.write(rows[ix]);

									if(ix + 1 != count)
										out.newLine();
								}
							}

							out.write(26);
						}
						finally
						{
							out.close();
						}

					}
					else
					{
						// A list whose only line is the entry is deleted rather than rewritten,
						// and the false result tells undoDelayedMove to remove the CONFIG.SYS
						// lines.
						File f = new File(updater_fname);
						f.delete();
						still_in_updater_file = false;
					}
				}
			}
		}
		return still_in_updater_file;
	}





	/**
	 * Makes sure, or stops making sure, that CONFIG.SYS loads IBMLANLK pointed at the list file.
	 * With os_path "C:\OS2", config_name is C:\CONFIG.SYS and lock_dev is
	 * DEVICE=C:\OS2\INSTALL\IBMLANLK.SYS C:\OS2\INSTALL\UPDATER.LST.
	 */
	private void UpdateConfigSysForLockedFileDD( boolean add )
			throws IOException, CBlewUpException
	{

		String os_path;
		String config_name;
		String updater_fname;
		String lock_dev;
		String lock_run;
		BufferedReader in;
		BufferedWriter out;
		int ix;
		String upper_line;
		String  workstr;
		String[]  rows={};
		int count = 0;
		int lock_dev_line = 0;
		int lock_run_line = 0;
		int first_dev_line = 0;

		os_path = Tools.getOSPath();
		updater_fname = os_path + "\\INSTALL\\UPDATER.LST";
		config_name = os_path.substring(0,1) + ":\\CONFIG.SYS";

		lock_dev = "DEVICE="+os_path+"\\INSTALL"+
				"\\IBMLANLK.SYS "+updater_fname ;
		lock_run = "RUN="+os_path+"\\INSTALL\\IBMLANLK.EXE "+
				updater_fname ;

		// read the contents of the config file
		// On the first pass thru the loop we count how many rows are in
		// the config file.   On the second pass thru the loop we store
		// the contents, and check to see whether the LANLK device drivers
		// are already present.
		for (ix = 1; ix <= 2; ix++)
		{
			in = new BufferedReader( new FileReader(config_name) );

			try
			{
				// Reset on each pass so that pass two stores lines from index 0; the line-position
				// fields get the same values on both passes.
				count = 0;

				boolean eof = false;

				while( !eof ) {
					try
					{
						workstr = in.readLine();

						if( workstr == null )
							eof = true;
						else
						{
							// We have a new line, increment the count.
							count++;

							// Store in our local array if we are
							// on the second pass through the loop.
							if( ix == 2 )
								rows[count-1]=workstr;

							// If we don't know where the first device line is in the
							// CONFIG.SYS file, check to see if this line is a device line.
							// If it is, record it's location within the file.
							upper_line = workstr.toUpperCase();

							// Records the 1-based position of the first line starting with DEVICE,
							// compared on the upper-cased text; the lock line positions below use
							// the same upper-cased line.
							if( first_dev_line == 0 ) {
								if( upper_line.startsWith("DEVICE") )
									first_dev_line = count;
							}

							// Check to see if we alrady have a locked file entirty, if so
							// record it's location.
							if( upper_line.startsWith(lock_dev) )
								lock_dev_line = count;
							else if( upper_line.startsWith(lock_run) )
								lock_run_line = count;

						}
               }
               catch (EOFException e)
               {
                  eof = true;
               }
            }
          				// If were are on the first pass though the loop, allocate
					// the array based on what we found out about the number
					// of records in the config.sys file.
					if( ix == 1 )
						rows = new String[count];

			}
			finally
			{
				in.close();
         }
		}


		// The file is rewritten only when at least one of the two lock lines is missing.
		// FileWriter truncates it before the rows are written back.
		if(add)
		{
			// If the entries for the locked file list is not already in the
			// config file, add it in the matrix and then write the whole darn
			// thing out again.

			if( lock_dev_line == 0 || lock_run_line == 0 )
			{
				out = new BufferedWriter(new FileWriter(config_name));
				try
				{
					for(ix = 0; ix < count; ix++)
					{
						// Both lock lines go just before the first DEVICE line, so a first DEVICE
						// line at position 5 puts them before rows[4]. When there is no DEVICE
						// line, first_dev_line stays 0 and they go before the first row.
						if(ix == first_dev_line - 1 || (first_dev_line == 0 && ix == 0))
						{
							out.write(lock_dev);
							out.newLine();
							out.write(lock_run);
							out.newLine();
						}

						// Old copies of either lock line are dropped, so a file that held one of
						// them ends up with exactly the pair inserted above.
						if(ix + 1 != lock_run_line && ix + 1 != lock_dev_line)
						{
							out.write(rows[ix]);
							out.newLine();
						}
					}

				}
				finally
				{
					out.close();
				}
			}
		}
		else if(lock_dev_line != 0 || lock_run_line != 0)
		{
			// Removal rewrites the file without the lock lines only when at least one was found;
			// unlike the list file, no char 26 marker is added.
			out = new BufferedWriter(new FileWriter(config_name));
			try
			{
				for(ix = 0; ix < count; ix++)
				{
					if(ix + 1 != lock_run_line && ix + 1 != lock_dev_line)
					{
						out.write(rows[ix]);
						out.newLine();
					}
				}

			}
			finally
			{
				out.close();
			}
		}
	}
}
