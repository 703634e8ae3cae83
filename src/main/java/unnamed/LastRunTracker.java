/*
 * Holds per-package times on the elapsed-realtime clock; a cooldown counts as over when no time is
 * stored for the package or the stored time has already passed.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;

public final class LastRunTracker {
    public final HashMap timestamps = new HashMap();

    public final boolean isCooldownOver(String packageName) {
        Long timestamp = (Long) this.timestamps.get(packageName);
        return timestamp == null || timestamp.longValue() <= SystemClock.elapsedRealtime();
    }
}
