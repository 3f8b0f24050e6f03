// Stand-in for the maker's utility library (ro.deversoft.utils.noarch): the value checks the program calls.
package ro.deversoft.utils.noarch;

public final class Validators
{
    public static boolean correctString(String value)
    {
        return value != null && value.trim().length() > 0;
    }

    public static boolean correctBoolean(String value)
    {
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }
}
