package storage;

/**
 * The limits of the event store: how large the database may grow before new events are dropped,
 * and how large a payload may be to stay inline in its event row (larger ones are kept in chunks
 * of that size).
 */
public final class EventQuota {
    /** 10 MiB of events, 80 KiB inline payloads, 200 events an upload. */
    public static final EventQuota DEFAULT = new EventQuota(10L * 1024 * 1024, 80 * 1024);

    public final long maxStorageSizeBytes;
    public final int maxBlobSizeBytes;
    /** How many events are read back for one upload at most. */
    public final int loadBatchSize;

    public EventQuota(long maxStorageSizeBytes, int maxBlobSizeBytes) {
        this(maxStorageSizeBytes, maxBlobSizeBytes, 200);
    }

    public EventQuota(long maxStorageSizeBytes, int maxBlobSizeBytes, int loadBatchSize) {
        this.maxStorageSizeBytes = maxStorageSizeBytes;
        this.maxBlobSizeBytes = maxBlobSizeBytes;
        this.loadBatchSize = loadBatchSize;
    }
}
