package metrics;

/**
 * The metrics that concern the whole event store rather than one log source.
 */
public final class StorageMetrics {
    public final StorageUsage storage;

    public StorageMetrics(StorageUsage storage) {
        this.storage = storage;
    }
}
