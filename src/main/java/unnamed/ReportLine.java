/*
 * One report line: a movement's amount, type, description, date and running total.
 */
package unnamed;

import java.sql.Timestamp;

public final class ReportLine {
    // the order of the movement
    public int id;
    public Double amount;
    public String type;
    public String description;
    public Timestamp date;
    public double runningTotal;

    public double getValue() {
        return amount;
    }
}
