/*
 * Date helpers that work in the JVM's default time zone.
 */
package unnamed;

import java.sql.Timestamp;
import java.time.ZoneId;
import java.util.Date;

public final class DateUtils
{
    public static Timestamp initialTimestamp()
    {
        return new Timestamp(0);
    }

    public static Date startOfDay(Date date)
    {
        ZoneId zone = ZoneId.systemDefault();
        // E.g. 14:30 on some day becomes 00:00 of that same local day.
        return Date.from(date.toInstant().atZone(zone).toLocalDate().atStartOfDay(zone).toInstant());
    }

    public static Date addDays(Date date, int days)
    {
        // Adds calendar days, so across a daylight-saving change the local time of day stays the
        // same.
        return Date.from(date.toInstant().atZone(ZoneId.systemDefault()).plusDays(days).toInstant());
    }
}
