/*
 * Orders report lines by ascending date; equal dates compare as equal.
 */
package unnamed;

import java.util.Comparator;

public final class ReportLineComparator implements Comparator<ReportLine> {

    @Override
    public int compare(ReportLine first, ReportLine second) {
        return first.date.compareTo(second.date);
    }
}
