// Stand-in for Huawei HMS GRS's cache time rules (not served).
package app.grs.time;

public final class CacheTimes {
    /** A stale entry is refreshed at most once per this interval. */
    public static final long REFRESH_INTERVAL_MILLIS = 5 * 60 * 1000L;

    private CacheTimes() {
    }

    /** True while the expiry time lies in the future. */
    public static boolean isFresh(Long expiry) {
        return expiry != null && expiry > System.currentTimeMillis();
    }

    /** True when there is no expiry time or it passed more than the refresh interval ago. */
    public static boolean needsRefresh(Long expiry) {
        return expiry == null || System.currentTimeMillis() - expiry > REFRESH_INTERVAL_MILLIS;
    }
}
