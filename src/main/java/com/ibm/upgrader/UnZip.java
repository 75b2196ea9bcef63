/*
 * Extracts a zip named jrewin.zip, opened relative to the working directory, into a given output
 * directory. Each entry path goes through entryFile, which rejects entries that resolve outside
 * that directory. Directory entries are created and file entries are copied in 512-byte chunks.
 * Each file then gets the entry's timestamp through Tools.setDateTimeLastWrite.
 */
package com.ibm.upgrader;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZip
{


    public static final String OS2 = "OS/2";
    public static final String NETWARE = "Netware";
    public static final String WINDOWS_95 = "Windows 95";
    public static final String WINDOWS_NT = "Windows NT";
    public static void main(String[] args)
    {
        try
        {
            // A missing argument throws here and is reported by the outer catch; extraction
            // failures go to the inner catch.
            String destDir = args[0];
           
            UnZip unzip = new UnZip();

            try
            {
                unzip.unZip(destDir);
            }
            catch(Exception e)
            {
                System.out.println("whoops");
                System.out.println(e.toString());
            }
        } catch(Exception e)
        {
            System.out.println("Exception thrown in method run()");
            System.out.println(e.toString());
        }

    }

    public static void unZip(String outputDir)
        throws IOException
    {
        ZipEntry entry = null;
        FileInputStream fileInputStream = new FileInputStream("jrewin.zip");      
        ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
        byte[] buffer = new byte[512];
        String fileName= "";
        Calendar c = Calendar.getInstance();
        int count = 0;
        try
        {
            while( (entry = zipInputStream.getNextEntry()) != null)
            {
                fileName = entry.getName();  // This is actually a path & file name.
                System.out.println("FileName = "+ fileName);    
                c.setTime(new Date(entry.getTime()));

                // An IOException from entryFile ends the whole extraction, so later entries are not
                // extracted.
                File entryFile = entryFile(outputDir, fileName);

                if ( entry.isDirectory() )
                {
                    // Create Directory
                    entryFile.mkdirs();
                }
                else
                {
                    // An archive need not hold an entry for each directory, so the parent is made
                    // here.
                    entryFile.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                    try
                    {
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((count = zipInputStream.read(buffer, 0, 512)) != -1) 
                        {
                            fileOutputStream.write(buffer, 0, count);
                        }		
                    }
                    finally
                    {
                        fileOutputStream.close();
                    }
                    try
                    {
                            // Calendar's month is zero-based, so March (2) is passed as 3.
                            Tools.setDateTimeLastWrite(entryFile.getPath(), c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
                    }
                    catch (Throwable t)
                    {
                        // Any failure, errors included, is printed and extraction continues.
                        System.out.println("we've got a problem " + t);
                    }
                }
            }
        }
        finally
        {
            zipInputStream.close();
        }
    }

    private static File entryFile(String outputDir, String fileName)
        throws IOException
    {
        File base = new File(outputDir, ".").getCanonicalFile();
        File target = new File(outputDir, fileName);
        File canonicalTarget = target.getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator))
            basePath = basePath + File.separator;
        // The trailing separator keeps C:\dest from accepting C:\destX. An entry "../x.txt"
        // resolves outside and throws, while an entry naming the directory itself passes.
        if (!canonicalTarget.equals(base) && !canonicalTarget.getPath().startsWith(basePath))
            throw new IOException("Entry is outside of the target directory: " + fileName);
        return target;
    }
}
