// Stand-in for Huawei HMS GRS's in-memory route cache (not served): service URLs and expiry times per GRS parameter key.
package app.grs.cache;

import app.grs.store.GrsSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GrsCache {
    /** Stored raw replies, by GRS parameter key. */
    public final GrsSettings preferences;
    /** Settings the background refresh writes into. */
    public final GrsSettings requestPreferences;
    /** The requester that refreshes stale entries. */
    public final Object requester;
    /** Service name to URL map, by GRS parameter key. */
    public final ConcurrentHashMap<String, Map<String, Map<String, String>>> servicesByKey = new ConcurrentHashMap<>();
    /** Expiry time in epoch milliseconds, by GRS parameter key. */
    public final ConcurrentHashMap<String, Long> expiryTimes = new ConcurrentHashMap<>();

    public GrsCache(GrsSettings preferences, GrsSettings requestPreferences, Object requester) {
        this.preferences = preferences;
        this.requestPreferences = requestPreferences;
        this.requester = requester;
    }
}
