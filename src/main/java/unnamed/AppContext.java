/*
 * Eagerly created singleton with a public RestLogic field that nothing here sets.
 */
package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class AppContext
{
    private static final AppContext instance = new AppContext();

    public RestLogic restLogic;

    public static AppContext getInstance()
    {
        return instance;
    }
}
