package rollout;

import java.util.concurrent.Executor;

import configsync.ConfigStorage;

/**
 * What activating a fetched remote configuration needs: the storage the activated configuration
 * is written to and the executor the activation runs on.
 */
public final class ConfigFetchHandler {
    public final ConfigStorage storage;
    public final Executor executor;

    public ConfigFetchHandler(ConfigStorage storage, Executor executor) {
        this.storage = storage;
        this.executor = executor;
    }
}
