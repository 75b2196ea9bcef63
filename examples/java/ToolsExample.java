/*
 * Example of the Tools facade and ZipperFile: prints what Tools.validate() gets from each tools
 * call on this platform, then extracts the zip given into the current directory with its entry
 * times and prints each name.
 *   java ... Platform "Windows NT" ToolsExample <zip>
 */
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.ZipperFile;

public class ToolsExample
{
    public static void main(String[] args) throws Exception
    {
        Tools.validate();
        ZipperFile zip = new ZipperFile(args[0]);
        String name;
        while ((name = zip.unzipNext()) != null)
        {
            System.out.println("unzipped " + name);
        }
        zip.close();
    }
}
