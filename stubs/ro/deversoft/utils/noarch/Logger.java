// Stand-in for the maker's utility library (ro.deversoft.utils.noarch): the log calls the program makes, printed to the console.
package ro.deversoft.utils.noarch;

public final class Logger
{
    private static void print(Object source, String level, Object message)
    {
        System.out.println(Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new java.util.Date()) + " " + level + " "
                + source.getClass().getSimpleName() + ": " + message);
    }

    public static void logDebug(Object source, String message)
    {
        print(source, "DEBUG", message);
    }

    public static void logDebugVerbose(Object source, String message)
    {
        print(source, "VERBOSE", message);
    }

    public static void logWarning(Object source, String message)
    {
        print(source, "WARN", message);
    }

    public static void logException(Object source, Exception e)
    {
        print(source, "EXCEPTION", e);
    }

    public static void logError(Object source, Throwable t)
    {
        print(source, "ERROR", t);
        t.printStackTrace();
    }
}
