/*
 * Small helpers for command-line flags, two-decimal number text and Gson serialization.
 */
package unnamed;

import java.util.Locale;

import com.google.gson.GsonBuilder;

public final class MoneyFormatter
{
    // the value after the flag on the command line
    public static String getArgValue(String flag, String[] args, String defaultValue)
    {
        // Stops one short of the end so that args[i + 1] exists; a flag given as the last argument
        // yields the default.
        for (int i = 0; i < args.length - 1; i++)
        {
            if (flag.equals(args[i]))
            {
                return args[i + 1];
            }
        }
        return defaultValue;
    }

    public static String format(double value)
    {
        // Locale.ROOT keeps a dot as the decimal separator, so 1234.5 becomes "1234.50" in any
        // locale.
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static String toJson(Object value, String dateFormat)
    {
        // A new Gson per call, with dates written in the given pattern.
        return new GsonBuilder().setDateFormat(dateFormat).create().toJson(value);
    }
}
