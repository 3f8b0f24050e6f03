/*
 * Reads events per topic from global_events and keeps, per topic, a timestamp mark in
 * global_event_marks. Events are matched on the topic's enum constant name and come back ordered
 * by create_at. getLastProcessed returns the mark, getEventsSince takes such a timestamp as its
 * lower bound, and setLastProcessed overwrites the mark.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.restaurant.base.globalevents.GlobalEventFilters;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventResultItem;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventTopicEnum;

public final class GlobalEventStore
{
    private static final GlobalEventStore instance = new GlobalEventStore();

    public static GlobalEventStore getInstance()
    {
        return instance;
    }

    public List<GlobalEventResultItem> getEventsSince(GlobalEventTopicEnum topic, Timestamp since)
    {
        return QueryRunner.select(rs -> {
            GlobalEventResultItem item = new GlobalEventResultItem();
            String orderId = rs.getString("order_id");
            // A null order_id leaves filters null rather than building a filter.
            item.filters = orderId == null ? null : new GlobalEventFilters(orderId);
            item.createAt = rs.getTimestamp("create_at");
            return item;
        }, "SELECT order_id, create_at FROM global_events WHERE topic = ? AND create_at > ? ORDER BY create_at", topic.name(), since);
    }

    public Timestamp getLastProcessed(GlobalEventTopicEnum topic)
    {
        Vector<Timestamp> marks = QueryRunner.select(rs -> rs.getTimestamp(1),
                "SELECT last_processed FROM global_event_marks WHERE topic = ?", topic.name());
        // Without a stored mark the epoch is returned, so passing it to getEventsSince reads the
        // topic's events from the beginning.
        return marks.isEmpty() ? DateUtils.initialTimestamp() : marks.get(0);
    }

    public void setLastProcessed(GlobalEventTopicEnum topic, Timestamp processed)
    {
        // Upsert on topic: the first call inserts, later calls overwrite the mark, and
        // QueryRunner.update commits at once.
        QueryRunner.update("INSERT INTO global_event_marks(topic, last_processed) VALUES (?, ?)"
                + " ON CONFLICT (topic) DO UPDATE SET last_processed = EXCLUDED.last_processed", topic.name(), processed);
    }
}
