package app.timing;

import android.os.SystemClock;

/**
 * The clock that scan start and finish times are taken from: time since boot, which wall-clock
 * changes don't move.
 */
public final class ScanTimer {
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
