package storage;

/**
 * The limits of the event store: how large the database may grow before new events are dropped,
 * and how large a payload may be to stay inline in its event row (larger ones are kept in chunks
 * of that size).
 */
public final class EventQuota {
    /** 10 MiB of events, 80 KiB inline payloads. */
    public static final EventQuota DEFAULT = new EventQuota(10L * 1024 * 1024, 80 * 1024);

    public final long maxStorageSizeBytes;
    public final int maxBlobSizeBytes;

    public EventQuota(long maxStorageSizeBytes, int maxBlobSizeBytes) {
        this.maxStorageSizeBytes = maxStorageSizeBytes;
        this.maxBlobSizeBytes = maxBlobSizeBytes;
    }
}
