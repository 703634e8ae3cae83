/*
 * Declares the controls for the antivirus engine: reading scan and bases-update state, switching
 * the monitor mode, the monitor and the auto-scan and cloud-scan flags, pausing and resuming work,
 * and starting a bases update.
 */
package unnamed;

import com.evvania.antivirus.MonitorMode;

public interface AntivirusController {
    ScanState getScanState();

    void setMonitorMode(MonitorMode monitorMode);

    /**
     * The event bus given here is where scan events are sent.
     */
    void setScanCallback(AppEventBus appEventBus);

    void setMonitorEnabled(boolean enabled);

    BasesUpdateState getScanResult();

    void setAutoScanEnabled(boolean enabled);

    void setCloudScanEnabled(boolean enabled);

    boolean isRunning();

    boolean isPaused();

    boolean isScanning();

    void pause();

    void resume();

    MonitorMode getMonitorMode();

    MonitorMode getDefaultMonitorMode();

    /** Starts an update of the antivirus bases. */
    void startBasesUpdate();
}
