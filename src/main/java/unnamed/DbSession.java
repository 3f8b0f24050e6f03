/*
 * Callers reach the session through open(), then getConnectionInfo() for the thread's connection;
 * commit and rollback act on that same connection. Because the connection sits in a ThreadLocal,
 * close() must run on the thread that used it to release it. Besides the connection, each
 * DialogConnectionInfo carries a map of DAO instances that registerDao fills by reflection and
 * createDao reads back.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

// One shared session; each thread works on its own JDBC connection (auto-commit off), opened on
// demand from conf/db.properties and dropped, with its DAOs, by close().
public final class DbSession
{
    /**
     * When set, each newly opened connection prints a stack trace naming its thread.
     */
    public static boolean dumpStackTrace;

    private static DbSession instance;

    private final ThreadLocal<DialogConnectionInfo> connections = new ThreadLocal<>();

    /**
     * Synchronized so that two threads calling it first at the same time cannot create two
     * instances.
     */
    public static synchronized DbSession open()
    {
        if (instance == null)
        {
            instance = new DbSession();
        }
        return instance;
    }

    public DialogConnectionInfo getConnectionInfo()
    {
        // A thread with no stored info opens a new connection here; a thread that has one reuses
        // it until close().
        DialogConnectionInfo info = connections.get();
        if (info == null)
        {
            if (dumpStackTrace)
            {
                new Exception("Conexiune noua pe " + Thread.currentThread().getName()).printStackTrace();
            }
            Properties properties = new Properties();
            // The path is relative to the working directory; a missing file or a failed connect
            // becomes a RuntimeException and nothing is stored, so the next call tries again.
            try (FileInputStream in = new FileInputStream("conf/db.properties"))
            {
                properties.load(in);
                Connection connection = DriverManager.getConnection(properties.getProperty("url"),
                        properties.getProperty("user"), properties.getProperty("password"));
                // With auto-commit off, changes stay pending until commit() runs on this same
                // thread.
                connection.setAutoCommit(false);
                info = new DialogConnectionInfo(new CacheDatabase(connection));
            }
            catch (IOException | SQLException e)
            {
                throw new RuntimeException(e);
            }
            connections.set(info);
        }
        return info;
    }

    public void commit() throws SQLException
    {
        // Opens a connection first if the thread has none, in which case the commit has nothing to
        // commit.
        getConnectionInfo().connection.connection.commit();
    }

    public void rollback() throws SQLException
    {
        getConnectionInfo().connection.connection.rollback();
    }

    public void close()
    {
        DialogConnectionInfo info = connections.get();
        // Removed before closing, so even when close fails the thread keeps no entry and the next
        // getConnectionInfo opens a fresh connection.
        connections.remove();
        if (info != null)
        {
            try
            {
                info.connection.connection.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
    }

    public Object createDao(Class daoClass, DialogConnectionInfo info)
    {
        // Returns only what registerDao stored under the class's name; null when none was
        // registered.
        return info.daos.get(daoClass.getName());
    }

    public void registerDao(String className, DialogConnectionInfo info)
    {
        try
        {
            // The named class needs a public constructor taking a DialogConnectionInfo;
            // registering the same name again replaces the earlier instance.
            info.daos.put(className, Class.forName(className).getConstructor(DialogConnectionInfo.class).newInstance(info));
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }
}
