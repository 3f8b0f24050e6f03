/*
 * Inserts channel messages with an expiry time into the messages table.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public final class MessageStore
{
    private static final MessageStore instance = new MessageStore();

    public static MessageStore getInstance()
    {
        return instance;
    }

    // on the thread's connection, the caller commits
    public void save(String channel, String message, long expiresAt) throws SQLException
    {
        // expiresAt is epoch milliseconds turned into a Timestamp; the try closes the statement
        // even when the insert fails, and the SQLException reaches the caller as is.
        try (PreparedStatement statement = QueryRunner.prepare("INSERT INTO messages(channel, message, expires_at) VALUES (?, ?, ?)",
                channel, message, new Timestamp(expiresAt)))
        {
            statement.executeUpdate();
        }
    }
}
