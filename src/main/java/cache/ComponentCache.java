package cache;

import android.util.LruCache;

/**
 * Keeps the most recently used components by name, up to a fixed number; the least recently used
 * one is dropped when another is added beyond that.
 */
public final class ComponentCache extends LruCache<String, Object> {
    public ComponentCache(int maxSize) {
        super(maxSize);
    }
}
