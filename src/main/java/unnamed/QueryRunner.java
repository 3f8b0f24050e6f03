/*
 * select is the core read path: prepare binds the parameters on the thread's connection from
 * DbSession, the RowReader maps each row, and statement and result set close on return;
 * selectFirst and insert build on it. Wrapping work in runQuery or runUpdate ties it to one
 * connection lifetime, because close() runs in finally and the next call on that thread opens a
 * new connection.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

// Runs SQL on the calling thread's connection. runQuery closes that connection after its task,
// runUpdate also commits (or rolls back); checked failures come out unchecked.
public final class QueryRunner
{
    /**
     * Work that may throw checked exceptions, run by runQuery and runUpdate.
     */
    public interface Task
    {
        void run() throws Exception;
    }

    /**
     * Maps the current row only; select advances the ResultSet itself.
     */
    public interface RowReader<T>
    {
        T read(ResultSet rs) throws SQLException;
    }

    /**
     * Uses the given database instead of the thread's connection; the caller owns the returned
     * ResultSet and its statement.
     */
    public static ResultSet run(String sql, CacheDatabase database, Object... params) throws SQLException
    {
        return bind(database.connection.prepareStatement(sql), params).executeQuery();
    }

    public static void runQuery(Task task)
    {
        try
        {
            task.run();
        }
        catch (RuntimeException e)
        {
            // RuntimeExceptions pass through unchanged; only checked ones get wrapped.
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            // Closes and forgets this thread's connection whether the task succeeded or threw.
            DbSession.open().close();
        }
    }

    public static void runUpdate(Task task)
    {
        runQuery(() -> {
            try
            {
                task.run();
                // Commits only after the task returns normally; a failing commit also leads to the
                // rollback below.
                DbSession.open().commit();
            }
            catch (Exception e)
            {
                // The original exception is rethrown after the rollback; runQuery then wraps it if
                // checked and closes the connection.
                DbSession.open().rollback();
                throw e;
            }
        });
    }

    static PreparedStatement prepare(String sql, Object... params) throws SQLException
    {
        // Opens the thread's connection on demand through DbSession.
        return bind(DbSession.open().getConnectionInfo().connection.connection.prepareStatement(sql), params);
    }

    private static PreparedStatement bind(PreparedStatement statement, Object... params) throws SQLException
    {
        for (int i = 0; i < params.length; i++)
        {
            // JDBC parameters are 1-based, so params[0] binds to the first placeholder.
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    public static <T> Vector<T> select(RowReader<T> reader, String sql, Object... params)
    {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery())
        {
            Vector<T> rows = new Vector<>();
            while (rs.next())
            {
                // An SQLException from the reader ends the select as a RuntimeException.
                rows.add(reader.read(rs));
            }
            return rows;
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
    }

    // the first row, null when there is none
    public static <T> T selectFirst(RowReader<T> reader, String sql, Object... params)
    {
        Vector<T> rows = select(reader, sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // for an INSERT ... RETURNING id, left for the caller to commit
    public static int insert(String sql, Object... params)
    {
        // Reads column 1 of the first row as an int; get(0) throws when the statement returns no
        // row.
        return select(rs -> rs.getInt(1), sql, params).get(0);
    }

    public static void update(String sql, Object... params)
    {
        try (PreparedStatement statement = prepare(sql, params))
        {
            statement.executeUpdate();
            // Commits at once, so this update and any other pending work on the thread's
            // connection become permanent together.
            DbSession.open().commit();
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
    }
}
