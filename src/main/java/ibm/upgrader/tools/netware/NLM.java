package ibm.upgrader.tools.netware;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.InputStreamReader;

public class NLM
{
	/**
	 * Status values compared against runNlm's result; run() only tells REQUEST_COMPLETE and
	 * SERVER_ERROR apart, and every other value ends in NLMFailedException.
	 */
	public static final int REQUEST_COMPLETE      = 0;
	public static final int APPLICATION_TIMEDOUT  = 1;
	public static final int MORE_DATA_AVAILABLE   = 2;
	public static final int UPDATE_INPROGRESS     = 3;
	public static final int LOAD_FAILED           = 4;
	public static final int APP_NOT_FOUND         = 5;
	public static final int LOGFILE_OPEN_FAILED   = 6;
	public static final int UNDEFINED_REQUEST     = 255;

	public static final int SERVER_ERROR          = -1;
	public static final int CLIENT_MEM_ERROR      = -2;

	/**
	 * Non-final default read by the initialiser of m_timeout, so changing it affects only NLM
	 * objects constructed afterwards.
	 */
	public static int TIMEOUT = 60000;

	public static void main(String[] args) throws Exception
	{
		// Here's how to call a primary "NLM"
		String shrdrv = ToolsForNetware.getSharedDrive();
		NLM nlm1 = new NLM(shrdrv + "\\getnosv.nlm");
		String nosver = nlm1.run();
		System.out.println("Netware version is  " + nosver);

		// Here's how to call a foundation/satellite "NLM"
		NLM nlm2 = new NLM(shrdrv + "\\getnosl.nlm");
		String nosl = nlm2.run();
		System.out.println("Netware language is  " + nosl);
	}

	private String m_nlmFile = "";
	private String m_logName = "";
	/**
	 * Both codes start at -1, the same value as SERVER_ERROR; run() overwrites m_runRC.
	 */
	private int    m_appRC   = -1;
	private int    m_runRC   = -1;
	private String m_parms   = "";
	private int    m_timeout = TIMEOUT;

	static
	{
		// Loaded once at class initialisation; if the library cannot be loaded, the class fails to
		// initialise and no NLM can be created.
		System.loadLibrary("clnt95");
	}

	// Constructor
	public NLM(String nlmfile)
	{
		m_nlmFile = nlmfile;
	}

	// Constructor
	public NLM(String nlmfile, String parms)
	{
		m_nlmFile = nlmfile;
		m_parms   = parms;
	}

	// Constructor
	public NLM(String nlmfile, String parms, int timeout)
	{
		m_nlmFile = nlmfile;
		m_parms   = parms;
		m_timeout = timeout;
	}


	// Native method to run the nlm process
	private synchronized native int runNlm(String nlmfile, String parms, int timeout);

	// Accessors
	public synchronized int getAppRC() { return m_appRC; }
	public synchronized int getRunRC() { return m_runRC; }

	// Run the nlm process and return a string with the results.
	public  String run() throws NLMFailedException, NetwareServerException
	{
		String results    = "";  // Assume empty string
		// Read once so the result file and both cleanup directories use the same drive root.
		String sharedDrv = ToolsForNetware.getSharedDrive();

		try
		{
			m_runRC = runNlm(getNLMFile(), getParms(), getTimeout());

			if (getRunRC() == REQUEST_COMPLETE)
			{
				try
				{
					// m_logName is set in the NLM call
					File resfile = new File(sharedDrv+"\\system\\uc\\run", getLogName());
					com.ibm.util.Log.put("Netware result file is " + resfile);
					InputStreamReader rdr = new FileReader(resfile);
					try
					{
						// The byte length is cast to int and used as the char count; the loop keeps
						// reading until that many chars are in buf or the file ends, which comes
						// sooner when characters take more than one byte.
						int size = (int)resfile.length();
						char[] buf = new char[size];
						int offset = 0, count = 0;
						while (offset < size && (count = rdr.read(buf, offset, size - offset)) != -1)
							offset += count;
						results = new String(buf, 0, offset);
					}
					finally
					{
						rdr.close();
					}
				}
				catch (Exception e)
				{
					// Any failure while opening or reading the result file, including a missing
					// file, is reported as NLMFailedException holding this instance.
					throw new NLMFailedException(this);
				}
			}
			else
			{
				com.ibm.util.Log.put("NLM failed with runrc=" + getRunRC() + " and apprc=" + getAppRC());

				if (getRunRC() == SERVER_ERROR)
					throw new NetwareServerException();
				else
					throw new NLMFailedException(this);
			}
		}
		finally
		{
			// Each directory is cleaned in its own try, so a failure in one still lets the other
			// be cleaned and never replaces an exception already thrown by run().
			try
			{
				deleteTemps(sharedDrv+"\\system\\uc\\run");
			}
			catch (Throwable t) { }

			try
			{
				deleteTemps(sharedDrv+"\\system\\uc\\backup");
			}
			catch (Throwable t) { }
		}

		return results;
	}


	/**
	 * Deletes files whose names end in .tmp, matched case-insensitively; a missing or unreadable
	 * directory makes list() return null and nothing is done, and a failed delete is only logged.
	 */
	private void deleteTemps(String dirName)
	{
		File dir = new File(dirName);

		String [] filelist = dir.list(
			new FilenameFilter() {
				public boolean accept(File dir, String name)
				{
					return name.toLowerCase().endsWith(".tmp");
				}
			}
		);

		if (filelist == null)
			return;

		for (int i = 0; i < filelist.length; i++)
		{
			File file = new File(dir, filelist[i]);
			if (file.delete())
				com.ibm.util.Log.put("Deleted nlm temp file:  " + file);
			else
				com.ibm.util.Log.put("Failed to delete nlm temp file:  " + file);
		}
	}


	// Accessor to get the NLM file name.
	public String getNLMFile() { return m_nlmFile; }


	// Accessor to get the parameter string.
	public String getParms() { return m_parms; }


	// Accessor to get the timeout value.
	public int getTimeout() { return m_timeout; }


	// Accessor to get the log name.
	public String getLogName() { return m_logName; }

}
