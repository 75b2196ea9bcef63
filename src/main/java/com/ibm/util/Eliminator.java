/*
 * Uninstall cleanup, run with the target directory as its first argument. Outside OS/2 it first
 * deletes the upgrader registry subkeys and then the key. It then erases the jre and session
 * directories and deletes every path listed in ucinstal.log, with file entries first and the rest
 * in reverse order. Last come a program shortcut, a fixed set of leftover files, and the parent
 * directories up to the drive. A path that exists but cannot be deleted now is handed to
 * Tools.delayedErase and appended to delerase.log, as are the names the jre erase returns.
 */
package com.ibm.util;

import ibm.upgrader.tools.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public class Eliminator
{

    public static final String FILE_SEP = System.getProperty("file.separator");

    public static void main(String[] pArgs)
    {
        try
        {    
        // A missing argument throws an exception that the IOException handler below does not
        // catch.
        String targetDir = pArgs[0];            // Get the target directory passed by the uninstall

        // Opened for appending, so entries from earlier runs stay; if it cannot be opened, the
        // outer catch ends the run silently.
        FileWriter fileWriter = new FileWriter(targetDir + FILE_SEP + "delerase.log", true);
        PrintWriter logFile = new PrintWriter(fileWriter);

        String osName = System.getProperty("os.name");
        
        if(!osName.equals("OS/2"))
        {
            // Delete registry information.
            String root = "HKEY_LOCAL_MACHINE";
            String subkey = "SOFTWARE\\IBM\\Upgrader";
            String partialsubkey = "";
            // Delete all subkeys, then the key itself.
            try
            {
                String subkeyList;
                subkeyList = Tools.enumKeys( root, subkey );
                // The subkey names come back as one ";"-separated string, and an empty string
                // yields no tokens.
                StringTokenizer st = new StringTokenizer( subkeyList, ";" );
                while (st.hasMoreTokens())
                {
                    String curSubKey = st.nextToken();
                    Tools.deleteRegData( root, subkey, curSubKey );
                }
                Tools.deleteRegData( root, subkey, partialsubkey );
            }
            catch ( Throwable throwable )
            {
            }

        }

        //Erase class files.
        try
        {
            // Only the jre erase result is logged; if that erase throws, the session directory is
            // skipped too and the error is printed.
            Vector deleList = (new Directory(targetDir + "\\jre")).erase();
            for(int ii = 0; ii < deleList.size(); ii++)
                logFile.println((String)deleList.elementAt(ii));
            (new Directory(targetDir + "\\session")).erase();
        } catch (Throwable e)
        {
            System.out.println("Exception thrown in method (un)install()" + e);
        }
        
        Vector list = new Vector();
        Vector fullPath = new Vector();
        // Read the install log: lines tagged "file:" go to fullPath, all others to list.
        try
        {
              FileReader fr = new FileReader(targetDir + "\\ucinstal.log");
              BufferedReader br = new BufferedReader(fr);
              String line;
              while( ( line = br.readLine() )!= null )
              {
                    // The part after the first colon is kept, so "file:a.dll" gives "a.dll", and a
                    // line without a colon stays whole.
                    if ( line.startsWith("file:") )
                        fullPath.addElement(line.substring(line.indexOf(":")+1));
                    else
                        list.addElement(line.substring(line.indexOf(":")+1) );
              }
              br.close();
        }
        catch ( FileNotFoundException e)
        {
              System.out.println("unable to find ucinstal.log "+e);
        }
        catch ( IOException e)
        {
              System.out.println("unable read lines from ucinstal.log "+e);
        }


        for ( int i=0; i < fullPath.size(); i++ ) 
        {
            File fPath = new File( (String)fullPath.elementAt(i) );
            // Missing or deleted paths need nothing more; only paths that exist but resist
            // deletion are scheduled and logged.
            if ( fPath.exists() && !fPath.delete() )
            {
                // Delete file on reboot.
                try
                {
                    Tools.delayedErase((String)fullPath.elementAt(i) );
                    logFile.println((String)fullPath.elementAt(i) );
                } 
                catch (Throwable throwable)
                {
                    System.out.println("delay erase failed"+ throwable);
                }
            }
        }
        // Delete the remaining entries in reverse order.
        for ( int i=list.size(); i > 0; i-- ) 
        {
            File fPath = new File( (String)list.elementAt(i-1) );

            if ( fPath.exists() && !fPath.delete() )
            {
                // Delete on reboot.
                try
                {
                    Tools.delayedErase((String)list.elementAt(i-1) );
                    logFile.println((String)list.elementAt(i-1) );
                } 
                catch (Throwable throwable)
                {
                    System.out.println("delay erase failed"+ throwable);
                }
            }
        }

        //remove the program icon, leftover files and their parent directories.
        Vector fileVector = new Vector();
        String progdir = "";


        // progdir stays empty when no shortcut exists, and in that case neither it nor its parents
        // are added.
        if (!(progdir = queryProgramIcon()).equals(""))
            fileVector.addElement(progdir);

        fileVector.addElement(targetDir + "\\delerase.log");
        fileVector.addElement(targetDir + "\\syslevel.ibm");
        fileVector.addElement(targetDir + "\\vpd.dat");
        fileVector.addElement(targetDir + "\\ucinstal.log");
        fileVector.addElement(targetDir + "\\log.txt");
        fileVector.addElement(targetDir + "\\mime.properties");
        fileVector.addElement(targetDir + "\\socketNumber");
        fileVector.addElement(targetDir + "\\setup.class");
        fileVector.addElement(targetDir + "\\preInstal.cmd");
        fileVector.addElement(targetDir + "\\uninstal.cmd");
        fileVector.addElement(targetDir + "\\filepath.properties");
        String tempv;
        for (tempv = targetDir; !tempv.endsWith(":") && !tempv.equals(""); tempv = tempv.substring(0, Math.max(0, tempv.lastIndexOf(FILE_SEP))))
            fileVector.addElement(tempv);

        if(!progdir.equals(""))
        {
            // Starts from the shortcut's folder, so the shortcut file is removed before the
            // folders that may then be empty.
            for (tempv = progdir.substring(0, progdir.lastIndexOf(FILE_SEP)); !tempv.endsWith(":"); tempv = tempv.substring(0, tempv.lastIndexOf(FILE_SEP)))
                fileVector.addElement(tempv);

        }
        // delete previously added file list.
        for (int ii = 0; ii < fileVector.size(); ii++) {
            File fPath =  new File((String)fileVector.elementAt(ii));
            if(fPath.exists() && !fPath.delete())
            {
                  // Delete the file on reboot.
                  try
                  {
                      Tools.delayedErase((String)fileVector.elementAt(ii));
                      logFile.println((String)fileVector.elementAt(ii));
                  }
                  catch (Throwable throwable)
                  {
                      System.out.println("delay erase failed" + throwable);
                  }
            }
        }

        // The log is closed only when every step above returns normally.
        logFile.close();
        }
        catch (IOException e)
        {}

    }


    /**
     * Builds the shortcut path from the "Get Help" registry value and the OS path, and returns it
     * only if that file exists. An empty value, a missing file or any thrown error gives an empty
     * string.
     */
    public static String queryProgramIcon()
    {
        String root = "HKEY_LOCAL_MACHINE";
        String key = "SOFTWARE\\IBM\\NLS";
        String valueName = "Get Help";
        String temp = "";
        String tempdir = "";
        String iconfile = "";
        try
        {
            temp = Tools.getRegData(root, key, valueName);
            tempdir = Tools.getOSPath();
            if (!temp.equals(""))
            {
                String candidate = tempdir + "\\Start Menu\\Programs\\Access Aptiva\\" + temp + "\\" + "IBM Update Connector.lnk";
                if((new File(candidate)).exists())
                    iconfile = candidate;
            }
        }
        catch (Exception e)
        {
        }
        catch (Throwable th)
        {
        }
        return iconfile;
    }





}
