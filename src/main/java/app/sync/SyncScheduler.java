package app.sync;

/**
 * The clock that the managed-configuration sync schedules by.
 */
public interface SyncScheduler {
}
