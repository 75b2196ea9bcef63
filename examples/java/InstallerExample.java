/*
 * Example of the installer host's part, and no more: it creates an InstallContext on the folder
 * given, runs GetInstallDir, shows TargetPanel in a frame (unless the panel's ignore says to skip
 * it, as with -Dinstall.directory=<folder>), then runs PostCopy and PostInstall. With "undo" after
 * the folder it runs their undo on that folder instead.
 *   java ... Platform "Windows NT" InstallerExample <folder> [undo]
 */
import com.ibm.upgrader.GetInstallDir;
import com.ibm.upgrader.PostCopy;
import com.ibm.upgrader.PostInstall;
import com.ibm.upgrader.TargetPanel;
import installshield.jshield.runtime.Action;
import installshield.jshield.runtime.InstallContext;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InstallerExample
{
    public static void main(String[] args) throws InterruptedException
    {
        InstallContext context = new InstallContext(args[0]);
        if (args.length > 1 && args[1].equals("undo"))
        {
            new PostInstall().undo(context, null);
            new PostCopy().undo(context, null);
            return;
        }
        run(new GetInstallDir(), context);
        final TargetPanel panel = new TargetPanel();
        if (!panel.ignore(context))
        {
            showPanel(panel, context);
        }
        run(new PostCopy(), context);
        run(new PostInstall(), context);
        System.exit(0);
    }

    private static void run(Action action, InstallContext context)
    {
        System.out.println(action.describe());
        action.execute(context);
        System.out.println("  install root: " + context.getInstallRoot());
    }

    /* Shows the panel with a Next button and returns once the panel verifies what was typed. */
    private static void showPanel(final TargetPanel panel, final InstallContext context)
        throws InterruptedException
    {
        final Frame frame = new Frame(panel.title());
        final Object done = new Object();
        Button next = new Button("Next");
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (panel.verify(context))
                {
                    synchronized (done) { done.notify(); }
                }
            }
        });
        frame.add(panel, BorderLayout.CENTER);
        frame.add(next, BorderLayout.SOUTH);
        frame.pack();
        synchronized (done)
        {
            frame.setVisible(true);
            done.wait();
        }
        frame.dispose();
    }
}
