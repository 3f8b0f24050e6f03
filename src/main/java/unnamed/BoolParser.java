/*
 * Checks whether a string is an accepted boolean, through Validators.correctBoolean.
 */
package unnamed;

import ro.deversoft.utils.noarch.Validators;

public final class BoolParser
{
    public static boolean isValid(String value)
    {
        return Validators.correctBoolean(value);
    }
}
