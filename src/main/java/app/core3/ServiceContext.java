package app.core3;

import app.concurrent.ExecutorAdapter;
import app.headers.HeaderList;
import app.storage.StorageBackend;
import app.storage.StorageClient;

/**
 * What the shared state's services work with: the storage backend and its client, the request
 * headers, the executor for background work and whether the services are enabled.
 */
public final class ServiceContext {
    public final StorageBackend backend;
    public final StorageClient client;
    public final HeaderList headers;
    public final ExecutorAdapter executor;
    public final boolean enabled;

    public ServiceContext(StorageBackend backend, StorageClient client, HeaderList headers, ExecutorAdapter executor, boolean enabled) {
        this.backend = backend;
        this.client = client;
        this.headers = headers;
        this.executor = executor;
        this.enabled = enabled;
    }
}
