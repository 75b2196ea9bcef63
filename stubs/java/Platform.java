/*
 * Stand-in, not the real thing: starts a program as if this machine ran the operating system
 * named, "Windows NT", "Windows 95", "OS/2" or "Netware", which it does not.
 *   java -Djava.library.path=target/native -cp target/classes Platform "Windows NT" <class> <args>
 * Java refuses to start processes once os.name names an OS it does not know, so one trivial
 * process is started first, while os.name is still the real one, and so is the window system when
 * there is a display (it loads its fonts by os.name); then os.name is set and the class's main is
 * called with the remaining arguments.
 */
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;

public class Platform
{
    public static void main(String[] args) throws Throwable
    {
        new ProcessBuilder("true").start().waitFor();
        if (System.getenv("DISPLAY") != null)
        {
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        }
        System.setProperty("os.name", args[0]);
        String[] rest = new String[args.length - 2];
        System.arraycopy(args, 2, rest, 0, rest.length);
        try
        {
            Class.forName(args[1]).getMethod("main", String[].class).invoke(null, (Object) rest);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }
}
