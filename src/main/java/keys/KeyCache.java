package keys;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys already derived, by what they were derived from, least recently used first; past the
 * capacity of its {@link CacheConfig} the least recently used one is dropped.
 */
public final class KeyCache extends LinkedHashMap<Object, Object> {
    private final int capacity;

    public KeyCache(CacheConfig config) {
        super(16, 0.75f, true);
        this.capacity = config.capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > capacity;
    }
}
