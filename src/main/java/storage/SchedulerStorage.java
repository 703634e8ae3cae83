/*
 * Contract for scheduler timestamps held as longs. Callers can read five times but set only the
 * next-check and last-sync times, and save() is a separate call from the setters.
 */
package storage;

public interface SchedulerStorage {
    long getBootTime();

    long getLastUpdateTime();

    long getNextCheckTime();

    long getLastSyncTime();

    long getInstallTime();

    void setNextCheckTime(long nextCheckTime);

    void setLastSyncTime(long lastSyncTime);

    void save();
}
