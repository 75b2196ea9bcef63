/*
 * Installer panel that asks for an install directory. The constructor fills a four-row grid with
 * an explanation, a long-file-name note shown only on OS/2, the directory field with a Browse
 * button, and an install hint. It prefills the field from the first available drive. Browse opens
 * a directory dialog seeded with the field's text and writes back any non-empty choice. verify
 * checks the drive of the typed path and either hands that path to the InstallContext as install
 * root or reports an error. ignore skips the panel entirely when the install.directory property is
 * set.
 */
package com.ibm.upgrader;

import installshield.jshield.runtime.InfoPanel;
import installshield.jshield.runtime.InstallContext;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class TargetPanel extends InfoPanel implements ActionListener
{

    /**
     * These are mutable static texts and a width; most are read each time a panel is built, while
     * the title and dialog text are read when they are used.
     */
    public static int TEXT_FIELD_WIDTH = 35;
    public static String TEXT_FIELD_TEXT = "Install directory:";
    public static String BROWSE_BUTTON_TEXT = "Browse...";
    public static String EXPLAIN_TEXT = "Please enter the install directory.";
    public static String INSTALL_TEXT = "Click the Install button to begin the installation.";
    public static String TITLE_TEXT = "Choose Destination Location";
    public static String HPFS_TEXT = "The install directory must support long file names.";

    private TextField m_dirTextField;

    private Button m_browseButton;
    /**
     * Constructor
     */
    public TargetPanel()
    {
        m_browseButton = new Button(BROWSE_BUTTON_TEXT);
        m_dirTextField = new TextField(getDefaultDirectory(), TEXT_FIELD_WIDTH);
        String hpfsText = "";
        if(System.getProperty("os.name").equals("OS/2"))
            hpfsText = HPFS_TEXT;
        m_browseButton.addActionListener(this);
        setLayout(new GridLayout(4,1));
        Container compDirContainer = new Panel();
        compDirContainer.setLayout(new BorderLayout());
        compDirContainer.add(new Label(TEXT_FIELD_TEXT), "North");
        Container editPanel = new Panel();
        editPanel.add(m_dirTextField);
        editPanel.add(m_browseButton);
        compDirContainer.add(editPanel,"Center");
        add(new Label(EXPLAIN_TEXT));
        // The note label is added even when empty, so the grid keeps its four rows on every
        // system.
        add(new Label(hpfsText));
        add(compDirContainer);
        add(new Label(INSTALL_TEXT));
    }

    /**
     * Returns true, and sets the install root to the property value, only when install.directory
     * is non-empty; otherwise the panel is shown.
     */
    public boolean ignore(InstallContext pContext)
    {
        String s = System.getProperty("install.directory","");
        if(s.equals(""))
            return false;
        pContext.setInstallRoot(s);
        return true;
    }

    private String getDefaultDirectory()
    {
        String defaultDir = "";
        String drivesListing = System.getProperty("install.drives", "");
        // The install.drives property takes precedence over the detected, filtered drive list.
        if(drivesListing.equals(""))
            drivesListing = Drive.list(OsDependent.getDrivesList(), new DriveFilter());
        if(!drivesListing.equals(""))
            defaultDir = drivesListing.substring(0, 1) + ":\\ibmtools\\updater";
        return defaultDir;
    }

    public void actionPerformed(ActionEvent pEvent)
    {
        if(pEvent.getSource() == m_browseButton)
        {
            String newDirectory = showDirectoryDialog();
            if(!newDirectory.equals(""))
                m_dirTextField.setText(newDirectory);
        }
    }

    private String showDirectoryDialog() {
		DirectoryDialog dialog;
		Frame owner = new Frame();
		dialog = new DirectoryDialog(owner, EXPLAIN_TEXT, true);
		dialog.setFileFilter(new WinDirFilter());
		dialog.setDriveFilter(new DriveFilter());
		dialog.setDir(m_dirTextField.getText());
        dialog.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = dialog.getSize();
        // Centers the dialog: a 400x300 dialog on a 1024x768 screen is placed at (312, 234).
        dialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
		dialog.show();
		// Disposing of the owner frame releases it and the dialog once the choice is made.
		owner.dispose();
		return dialog.getDir();
	}

    public String title()
    {
        return TITLE_TEXT;
    }

    public void enter(InstallContext pInstallContext)
    {
    }

    private boolean isValidInstallDirectory(String pDirectory2Test)
    {
        boolean goodInstallDir = false;
        File testFile = new File(pDirectory2Test);
        if(testFile.isDirectory())
            if(testFile.exists())
                goodInstallDir = true;
            else
                goodInstallDir = testFile.mkdir() || testFile.mkdirs();
        return goodInstallDir;
    }

    public boolean verify(InstallContext pInstallContext)
    {
        boolean success = false;
        String dir2Test = m_dirTextField.getText();
        String errorMessage = "" ;
		Drive d = new Drive(new File(dir2Test));
		// The checks apply to the drive of the typed path, not to the directory itself, which is
		// neither checked nor created here.
		if(!d.exists())
			errorMessage = "Unable to write to drive " + d + ".";
		// A later check overwrites the earlier message, and the long-name check runs only when the
		// drive is writable.
		if(!d.canWrite())
			errorMessage = "Unable to write to drive " + d + ".";
		else
		if(!d.canUseLongNames())
            errorMessage = "Drive " + d + " does not support long file names.";
        if(errorMessage.equals(""))
        {
            success = true;
            // The typed text is passed on unchanged as the install root.
            pInstallContext.setInstallRoot(dir2Test);
        } else
        {
            pInstallContext.error("Please select another install location.", errorMessage);
        }

        return success;
    }

    public static void main (String[] args)
    {
        TargetPanel panel;
        panel = new TargetPanel();
        // A panel shows only inside a window, so it is given a frame of its own.
        Frame f = new Frame(TITLE_TEXT);
        f.add(panel);
        f.pack();
        f.show();
    }
}
