package messaging;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configsync.ConfigContainer;
import configsync.ConfigStorage;

/**
 * After a successful store, makes sure the storage holds the stored configuration and resolves to
 * it.
 */
public final class StoreContinuation implements SuccessContinuation<ConfigContainer, ConfigContainer> {
    public final ConfigStorage storage;
    public final ConfigContainer container;

    public StoreContinuation(ConfigStorage storage, ConfigContainer container) {
        this.storage = storage;
        this.container = container;
    }

    @Override
    public Task<ConfigContainer> then(ConfigContainer stored) {
        this.storage.put(this.container);
        return Tasks.forResult(this.container);
    }
}
