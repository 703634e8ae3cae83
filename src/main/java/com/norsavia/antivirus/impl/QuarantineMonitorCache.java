/*
 * Records, per file path, the time of the last put, so recentlyAdded can tell whether a threat's
 * file was added within the last 3 seconds. The concurrent map is trimmed lazily: put prunes first
 * when the map holds more than 10 entries. Pruning drops expired entries and then, if the map is
 * still over the limit, removes more entries in map order.
 */
package com.norsavia.antivirus.impl;

import com.norsavia.antivirus.ThreatInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class QuarantineMonitorCache {

    private static final long QUARANTINE_CACHE_TIME = TimeUnit.SECONDS.toMillis(3);
    private static final int MAX_QUARANTINE_CACHE = 10;

    private final ConcurrentHashMap<String, Long> mQuarantineCache = new ConcurrentHashMap<String, Long>();

    /**
     * True only for a stored time that is not in the future and is at most 3000 ms old. With a
     * stored time of 1000, now 3500 gives 2500 and true, while now 4001 gives 3001 and false. A
     * clock set backwards also gives false.
     */
    private static boolean isRecentlyAdded(final long time, final Long valueTime) {
        return valueTime != null && time >= valueTime &&
                time - valueTime <= QUARANTINE_CACHE_TIME;
    }

    private void shrinkQuarantine(final long time) {
        for (Iterator<Map.Entry<String, Long>> iterator = mQuarantineCache.entrySet().iterator();
             iterator.hasNext(); ) {
            final Map.Entry<String, Long> entry = iterator.next();
            if (!(isRecentlyAdded(time, entry.getValue()))) {
                iterator.remove();
            }
        }

        int difference = mQuarantineCache.size() - MAX_QUARANTINE_CACHE;
        if (difference > 0) {
            // Entries are removed in the map's iteration order, which is neither insertion order
            // nor age order.
            for (Iterator<Map.Entry<String, Long>> iterator =
                 mQuarantineCache.entrySet().iterator(); iterator.hasNext(); ) {
                iterator.next();
                --difference;
                if (difference == 0) {
                    break;
                }
                iterator.remove();
            }
        }
    }

    public void clear() {
        mQuarantineCache.clear();
    }

    public void put(final String filePath, final String ignore) {
        final long currentTime = System.currentTimeMillis();
        // Pruning happens only at 11 or more entries, and before the new time is stored.
        if (mQuarantineCache.size() > MAX_QUARANTINE_CACHE) {
            shrinkQuarantine(currentTime);
        }

        mQuarantineCache.put(filePath, currentTime);
    }

    public boolean recentlyAdded(final ThreatInfo threatInfo) {
        final long currentTime = System.currentTimeMillis();
        return isRecentlyAdded(currentTime, mQuarantineCache.get(threatInfo.getFileFullPath()));
    }
}
