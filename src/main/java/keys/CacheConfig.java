package keys;

/**
 * Size of a {@link KeyCache}: the most entries it keeps.
 */
public final class CacheConfig {
    public final int capacity;

    public CacheConfig(int capacity) {
        this.capacity = capacity;
    }
}
