/*
 * Pairs a GlobalEventFilters, which carries the order id, with the event's creation timestamp.
 */
package ro.ixsanix.restaurant.base.globalevents;

import java.sql.Timestamp;

public class GlobalEventResultItem
{
    public GlobalEventFilters filters;
    public Timestamp createAt;

    public GlobalEventFilters getFilters()
    {
        return filters;
    }

    public Timestamp getCreateAt()
    {
        return createAt;
    }
}
