/*
 * Works out how old the antivirus databases are and turns that age into a freshness status, a
 * stale flag or a countdown in minutes. Every method except getMinutesUntilScanStale starts from
 * getDatabasesTimestamp, which builds a local-time instant from the BasesInfo fields of the
 * AntivirusImpl singleton. The methods hold no state, so they can be called in any order.
 */
package app.antivirus2;

import com.evvania.antivirus.AntivirusDatabasesStatus;

import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.log.AppLog;
import app.logging.Logger2;
import app.scanner.BasesInfo;
import app.scheduler.CoreUtils;
import com.norsavia.antivirus.impl.AntivirusImpl;

public final class AvDatabaseAge {
    public static final int NO_AGE = 0;

    /**
     * The GregorianCalendar uses the default time zone, so the bases date fields are read as local
     * wall-clock time. The fields are passed straight to the calendar, so month follows the
     * calendar's own numbering.
     */
    public static long getDatabasesTimestamp() {
        BasesInfo basesInfo = AntivirusImpl.getInstance().getBasesInfo();
        return new GregorianCalendar(basesInfo.year, basesInfo.month, basesInfo.day, basesInfo.hour, basesInfo.minute, basesInfo.second).getTimeInMillis();
    }

    public static boolean isOutdated() {
        long databasesTimestamp = getDatabasesTimestamp();
        // Stale means a zero timestamp or an age strictly over 7 days. For example, 7 days plus 1
        // ms of age returns true.
        return databasesTimestamp == 0 || new GregorianCalendar().getTimeInMillis() - databasesTimestamp > TimeUnit.DAYS.toMillis(7L);
    }

    public static AntivirusDatabasesStatus getStatus() {
        AntivirusImpl.getInstance();
        // The result is Unknown when CoreUtils.enabled is false or the timestamp is 0.
        if (CoreUtils.enabled) {
            long databasesTimestamp = getDatabasesTimestamp();
            if (databasesTimestamp != 0) {
                long timeInMillis = new GregorianCalendar().getTimeInMillis() - databasesTimestamp;
                // The age thresholds are exclusive. An age of 2 days gives Actual, 5 days gives
                // Old, and exactly 7 days gives VeryOld.
                return timeInMillis < TimeUnit.DAYS.toMillis(3L) ? AntivirusDatabasesStatus.Actual : timeInMillis < TimeUnit.DAYS.toMillis(7L) ? AntivirusDatabasesStatus.Old : AntivirusDatabasesStatus.VeryOld;
            }
        }
        return AntivirusDatabasesStatus.Unknown;
    }

    public static int getMinutesUntilStale() {
        long databasesTimestamp = getDatabasesTimestamp();
        long millis = TimeUnit.DAYS.toMillis(14L);
        // Elapsed time comes from System.currentTimeMillis, whereas the other methods use a new
        // GregorianCalendar. Both are epoch milliseconds.
        long elapsed = System.currentTimeMillis() - databasesTimestamp;
        // A bases time later than the device clock is logged as an error to every listener. The
        // result is still computed, and it then exceeds the full 14 days.
        if (elapsed < 0) {
            String tag = Logger2.makeTag("c");
            Iterator it = ((Set) Logger2.getInstance().listeners).iterator();
            while (it.hasNext()) {
                ((AppLog) it.next()).error(tag, "AVBases time is greater than current time", null);
            }
        }
        // The result is the 14-day window minus the age, truncated to whole minutes. For bases 10
        // days old this gives 4 days, or 5760 minutes. Past 14 days the result is negative.
        return (int) TimeUnit.MILLISECONDS.toMinutes(millis - elapsed);
    }

    public static int getMinutesUntilScanStale(long lastScanTime) {
        long elapsed = System.currentTimeMillis() - lastScanTime;
        if (elapsed < 0) {
            String tag = Logger2.makeTag("c");
            Iterator it = ((Set) Logger2.getInstance().listeners).iterator();
            while (it.hasNext()) {
                ((AppLog) it.next()).error(tag, "Last scan time is greater than current time", null);
            }
        }
        // The result is the same 14-day countdown, measured from the caller's last scan time
        // instead of the bases time. A scan 13 days and 23 hours ago leaves 60 minutes.
        return (int) TimeUnit.MILLISECONDS.toMinutes(TimeUnit.DAYS.toMillis(14L) - elapsed);
    }
}
