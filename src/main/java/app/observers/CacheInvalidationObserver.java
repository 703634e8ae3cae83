package app.observers;

import android.database.ContentObserver;

import app.gservices.GservicesCache;

/**
 * Marks the cache stale when the observed settings change; the next lookup clears it.
 */
public final class CacheInvalidationObserver extends ContentObserver {
    public final GservicesCache cache;
    public final int kind;

    public CacheInvalidationObserver(GservicesCache cache, int kind) {
        super(null);
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        cache.invalidated.set(true);
    }
}
