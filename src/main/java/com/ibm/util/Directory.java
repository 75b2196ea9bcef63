/*
 * A directory tree of the install: copyTo copies every file below it into another directory,
 * keeping the relative paths, and erase removes the tree. Both return the names they handled.
 * Paths may be given in Windows form; a backslash is read as the separator of this system.
 */
package com.ibm.util;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Directory
{
    private File m_dir;

    public Directory(String path)
    {
        m_dir = new File(path.replace('\\', File.separatorChar));
    }

    /**
     * Copies the files of this tree into the target, creating directories as needed.
     * @return the full names of the files written in the target
     */
    public Vector copyTo(Directory target) throws IOException
    {
        Vector copied = new Vector();
        copy(m_dir, target.m_dir, copied);
        return copied;
    }

    private static void copy(File from, File to, Vector copied) throws IOException
    {
        String[] names = from.list();
        if (names == null)
            throw new IOException("Not a directory: " + from);
        to.mkdirs();
        for (int i = 0; i < names.length; i++)
        {
            File source = new File(from, names[i]);
            File target = new File(to, names[i]);
            if (source.isDirectory())
            {
                copy(source, target, copied);
                continue;
            }
            FileInputStream in = new FileInputStream(source);
            FileOutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1)
                out.write(buf, 0, len);
            in.close();
            out.close();
            target.setLastModified(source.lastModified());
            copied.addElement(target.getPath());
        }
    }

    /**
     * Deletes the files and directories of this tree, deepest first. A file that cannot be
     * deleted now, such as one in use, is handed to Tools.delayedErase.
     * @return the names of everything deleted or scheduled for deletion
     */
    public Vector erase()
    {
        Vector erased = new Vector();
        erase(m_dir, erased);
        return erased;
    }

    private static void erase(File f, Vector erased)
    {
        String[] names = f.list();
        if (names != null)
            for (int i = 0; i < names.length; i++)
                erase(new File(f, names[i]), erased);
        if (!f.exists())
            return;
        if (!f.delete())
        {
            try
            {
                Tools.delayedErase(f.getPath());
            }
            catch (Throwable t)
            {
                return;
            }
        }
        erased.addElement(f.getPath());
    }

    public String toString()
    {
        return m_dir.getPath();
    }
}
