package configsync;

import java.util.concurrent.Executor;

/**
 * Where the active remote configuration is kept: the last one stored, held in memory; all store
 * work runs on the storage executor.
 */
public final class ConfigStorage {
    public final Executor executor;
    private ConfigContainer current;

    public ConfigStorage(Executor executor) {
        this.executor = executor;
    }

    public synchronized void put(ConfigContainer container) {
        this.current = container;
    }

    public synchronized ConfigContainer get() {
        return this.current;
    }
}
