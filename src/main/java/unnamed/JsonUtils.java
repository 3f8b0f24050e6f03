/*
 * Mixed static helpers: text splitting, tax-code cleanup, list copying, JSON parsing with Gson and
 * process exit.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import com.google.gson.Gson;

public final class JsonUtils
{
    public static Vector<String> split(String text, char separator)
    {
        Vector<String> parts = new Vector<>();
        // Pattern.quote makes the separator literal, so '.' or '|' split as plain characters; e.g.
        // "a, ,b," split on ',' gives [a, b].
        for (String part : text.split(Pattern.quote(String.valueOf(separator))))
        {
            if (part.trim().length() > 0)
            {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    // fara prefixul RO si fara spatii
    public static String normalizeCui(String cui)
    {
        // Null gives ""; e.g. " ro 123 45" becomes "ro12345" and then "12345", the prefix matched
        // case-insensitively and only at the start.
        return cui == null ? "" : cui.replaceAll("\\s", "").replaceFirst("^(?i)RO", "");
    }

    public static <T> List<T> asList(T[] values)
    {
        // A resizable copy, unlike the fixed-size view that Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(values));
    }

    public static <T> T fromJson(String json, Type type)
    {
        return new Gson().fromJson(json, type);
    }

    public static void exitApp()
    {
        // Exit status 1 reports an abnormal end.
        System.exit(1);
    }
}
