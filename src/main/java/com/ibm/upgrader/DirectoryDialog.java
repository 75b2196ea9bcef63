/*
 * Modal dialog for choosing a directory: a choice of the drives that the drive filter accepts
 * and a list of the subdirectories of the current directory that the file filter accepts.
 * A double click opens a directory, ".." goes up, OK hands back the current directory and
 * Cancel hands back "".
 */
package com.ibm.upgrader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/**
 * The dialog listens to its drive choice, list and buttons; actionPerformed tells them apart by
 * source. Call setFileFilter before setDir, which reads the filter while filling the list.
 */
public class DirectoryDialog extends Dialog implements ActionListener, ItemListener
{
    private Filter m_fileFilter;
    private String m_current = "";
    /**
     * Result for getDir; it stays "" unless OK is pressed.
     */
    private String m_dir = "";
    private Label m_label = new Label();
    private Choice m_drives = new Choice();
    /**
     * Spelled out because the package's own List class would otherwise be meant.
     */
    private java.awt.List m_list = new java.awt.List(10);
    private Button m_ok = new Button("OK");
    private Button m_cancel = new Button("Cancel");

    public DirectoryDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        Panel top = new Panel(new BorderLayout());
        top.add(m_drives, "West");
        top.add(m_label, "Center");
        Panel buttons = new Panel();
        buttons.add(m_ok);
        buttons.add(m_cancel);
        add(top, "North");
        add(m_list, "Center");
        add(buttons, "South");
        m_drives.addItemListener(this);
        m_list.addActionListener(this);
        m_ok.addActionListener(this);
        m_cancel.addActionListener(this);
    }

    public void setFileFilter(Filter filter)
    {
        m_fileFilter = filter;
    }

    /**
     * Each character of getDrivesList is one drive letter. For "ACD" with C and D accepted, the
     * choice holds "C:" and "D:". The filter must not be null.
     */
    public void setDriveFilter(Filter filter)
    {
        m_drives.removeAll();
        String drives = OsDependent.getDrivesList();
        for (int i = 0; i < drives.length(); i++)
        {
            String drive = drives.substring(i, i + 1);
            if (filter.accept(drive))
                m_drives.add(drive + ":");
        }
    }

    public void setDir(String dir)
    {
        m_current = dir;
        m_label.setText(dir);
        // ".." comes first on every call, even at a root.
        m_list.removeAll();
        m_list.add("..");
        // For a path that is not a readable directory, the list keeps only "..".
        String[] names = new File(dir).list();
        if (names == null)
            return;
        for (int i = 0; i < names.length; i++)
        {
            File f = new File(dir, names[i]);
            if (f.isDirectory() && (m_fileFilter == null || m_fileFilter.accept(f.getPath())))
                m_list.add(names[i]);
        }
    }

    public String getDir()
    {
        return m_dir;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_list)
        {
            String name = m_list.getSelectedItem();
            // The list fires this on a double click. From "C:\a\b", ".." opens "C:\a"; at a root,
            // getParent is null and nothing changes.
            String parent = new File(m_current).getParent();
            if (!name.equals(".."))
                setDir(new File(m_current, name).getPath());
            else if (parent != null)
                setDir(parent);
            return;
        }
        m_dir = (e.getSource() == m_ok) ? m_current : "";
        // Disposing ends the modal wait, after which the caller reads getDir.
        dispose();
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Adding the separator turns "C:" into the root of that drive.
        setDir(m_drives.getSelectedItem() + File.separator);
    }
}
