/*
 * Immutable holder of one order id, kept as a string and set only through the constructor.
 */
package ro.ixsanix.restaurant.base.globalevents;

public class GlobalEventFilters
{
    private final String orderid;

    public GlobalEventFilters(String orderid)
    {
        this.orderid = orderid;
    }

    public String getOrderid()
    {
        return orderid;
    }
}
