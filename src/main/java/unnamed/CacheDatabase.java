/*
 * Holds one JDBC connection; only this package can construct it.
 */
package unnamed;

import java.sql.Connection;

public final class CacheDatabase
{
    public final Connection connection;

    CacheDatabase(Connection connection)
    {
        this.connection = connection;
    }
}
