/*
 * Shared helpers for the tests: a database reload from the SQL scripts, polling a condition with a
 * deadline, and reading an order's export status.
 */
package unnamed;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

public final class TestSupport
{
    // every test class starts from db/schema.sql and db/data.sql
    public static void resetDatabase() throws Exception
    {
        // The raw JDBC connection under a DbSession is used so each whole script runs as one
        // execute call.
        Connection connection = DbSession.open().getConnectionInfo().connection.connection;
        try (Statement statement = connection.createStatement())
        {
            statement.execute(Files.readString(Paths.get("db/schema.sql")));
            statement.execute(Files.readString(Paths.get("db/data.sql")));
        }
        // The reload is committed before the session is closed.
        connection.commit();
        DbSession.open().close();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // The deadline is 20 s. The condition is checked before each 100 ms sleep, so a condition
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                // AssertionError makes a timed-out wait fail the calling test.
                throw new AssertionError("conditia nu s-a indeplinit in 20 s");
            }
            Thread.sleep(100);
        }
    }

    public static String exportStatus(int orderId)
    {
        // get(0) throws when no order has that id; a NULL column comes back as null.
        return QueryRunner.select(rs -> rs.getString(1), "SELECT export_status FROM orders WHERE id = ?", orderId).get(0);
    }
}
