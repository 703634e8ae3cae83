package app.shared;

import app.licensing.LicensePeriod;

import java.util.Comparator;
import java.util.Date;

/**
 * An ordering picked by index. 1 orders licence periods by end date, earliest first, with
 * open-ended periods (no end date) last.
 */
public final class IndexedAction implements Comparator<Object> {
    public final int index;

    public IndexedAction(int index) {
        this.index = index;
    }

    @Override
    public int compare(Object first, Object second) {
        if (this.index != 1) {
            throw new IllegalStateException("Unknown ordering " + this.index);
        }
        Date firstEnd = ((LicensePeriod) first).mEndDate;
        Date secondEnd = ((LicensePeriod) second).mEndDate;
        if (firstEnd == null) {
            return secondEnd == null ? 0 : 1;
        }
        if (secondEnd == null) {
            return -1;
        }
        return firstEnd.compareTo(secondEnd);
    }
}
