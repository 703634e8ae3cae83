package app.storage.observer;

import com.norsavia.antivirus.impl.ObjectScanController;

/**
 * The engine as the real-time file monitor sees it: whether monitoring is on and in which scan
 * mode, the on-access scanner, the wait for the engine's state lock and the verdict cache.
 */
public interface MonitorInterface {

    boolean isMonitorEnabled();

    int getMonitorScanMode();

    ObjectScanController createOnAccessScanner();

    /** Blocks until the engine's state lock is free. */
    void awaitStateLock();

    /** Forgets the cached verdict of the file so that it is scanned again. */
    void removeFromCache(String filePath);
}
