package messaging;

import java.util.concurrent.Callable;

import configsync.ConfigContainer;
import configsync.ConfigStorage;

/**
 * Stores a configuration in its storage and gives it back; kind 1 stores a fetched configuration
 * as the active one.
 */
public final class StoreCall implements Callable<ConfigContainer> {
    public final int kind;
    public final ConfigStorage storage;
    public final ConfigContainer container;

    public StoreCall(int kind, ConfigStorage storage, ConfigContainer container) {
        this.kind = kind;
        this.storage = storage;
        this.container = container;
    }

    @Override
    public ConfigContainer call() {
        this.storage.put(this.container);
        return this.container;
    }
}
