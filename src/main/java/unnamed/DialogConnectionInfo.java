/*
 * Bundle of one thread's connection and the DAOs registered on it by class name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DialogConnectionInfo
{
    public CacheDatabase connection;

    final Map<String, Object> daos = new HashMap<>();

    DialogConnectionInfo(CacheDatabase connection)
    {
        this.connection = connection;
    }
}
