package app.config;

import java.util.Collections;
import java.util.Map;

/**
 * Read-only registry of configuration entries by key.
 */
public final class ConfigRegistry {
    public final Map<?, ?> entries;

    public ConfigRegistry(Map<?, ?> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    public final Object get(Object key) {
        return this.entries.get(key);
    }
}
