/*
 * Wraps an engine instance that is set from outside into nativeMonitor, and exposes start, stop
 * and clean-mode calls on it. Each call takes the instance lock and throws IllegalStateException
 * while nativeMonitor is null.
 */
package app.antivirus.rtp;

import app.antivirus3.AntivirusHolder;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.evvania.kmsshared.settings.AntivirusModes;

import java.util.ArrayList;

import app.results.QuarantineListEntry;

public final class FileSystemMonitorAdapter implements FileSystemMonitor {
    public AntivirusHolder nativeMonitor;
    /**
     * Filled from the engine's quarantine items when the controller binds the engine.
     */
    public final ArrayList<QuarantineListEntry> monitoredPaths = new ArrayList<>();

    public synchronized void startMonitoring() {
        if (nativeMonitor == null) {
            throw new IllegalStateException("AvRtpFileSystemMonitor is not initialized yet");
        }
        // Toggles only when the state changes, so repeated start calls do nothing.
        if (!((AntivirusImpl) nativeMonitor).isMonitorEnabled()) {
            ((AntivirusImpl) nativeMonitor).setMonitorEnabled(true);
        }
    }

    public synchronized void stopMonitoring() {
        if (nativeMonitor == null) {
            throw new IllegalStateException("AvRtpFileSystemMonitor is not initialized yet");
        }
        if (((AntivirusImpl) nativeMonitor).isMonitorEnabled()) {
            ((AntivirusImpl) nativeMonitor).setMonitorEnabled(false);
        }
    }

    public void setCleanMode(AntivirusModes.MonitorCleanMode mode) {
        // Delete maps to 1; every other mode, null included, maps to 2.
        int modeId = 2;
        if (mode == AntivirusModes.MonitorCleanMode.Delete) {
            modeId = 1;
        }
        // The id is worked out before the lock; only the null check and the native call need it.
        synchronized (this) {
            if (nativeMonitor == null) {
                throw new IllegalStateException("AvRtpFileSystemMonitor is not initialized yet");
            }
            ((AntivirusImpl) nativeMonitor).setMonitorCleanMode(modeId);
        }
    }
}
