package common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most a given number of entries, dropping the least recently used one when
 * a new entry would go over the limit. Access is synchronized.
 */
public final class BoundedCache {
    private final Map<Object, Object> mEntries;

    public BoundedCache(final int maxEntries) {
        mEntries = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return size() > maxEntries;
            }
        };
    }

    public synchronized Object get(Object key) {
        return mEntries.get(key);
    }

    public synchronized void put(Object key, Object value) {
        mEntries.put(key, value);
    }
}
