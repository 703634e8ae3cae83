package app.storage;

import app.mapping.ValueMapper;

/**
 * Reads and writes stored values through a backend: the resources of the context, the mapper
 * of stored values and the backend that holds the files.
 */
public final class StorageClient {
    public final Object resources;
    public final ValueMapper mapper;
    public final StorageBackend backend;

    public StorageClient(Object resources, ValueMapper mapper, StorageBackend backend) {
        this.resources = resources;
        this.mapper = mapper;
        this.backend = backend;
    }
}
