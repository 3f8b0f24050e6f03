// Stand-in for the maker's utility library (ro.deversoft.utils.noarch): the working folder.
package ro.deversoft.utils.noarch;

public final class FileUtils
{
    public static String getCurrentDir()
    {
        return System.getProperty("user.dir");
    }
}
