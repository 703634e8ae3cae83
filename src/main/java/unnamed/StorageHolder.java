/*
 * Turns incoming antivirus events into the current scan snapshot and bases-update snapshot, and
 * republishes each new snapshot on the app components bus. All transitions, reads and settings
 * writes share one lock, so each new snapshot is derived from the latest one. setScanCallback must
 * subscribe this object before any events reach onEvent. The remaining controller methods call the
 * scanner and bases updater, or read and write numbered settings sections to switch monitor mode,
 * monitoring, auto scan and cloud scan. After a monitor mode change, the notification and widget
 * are refreshed and a MonitorModeChanged event is published.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusScanType;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.antivirus.MonitorMode;
import com.evvania.kmsshared.KMSApplication;

public final class StorageHolder implements EventListener, AntivirusController {

    private volatile ScanState scanState = ScanState.initial();
    private volatile BasesUpdateState updateState = BasesUpdateState.initial();
    private volatile MonitorMode monitorMode = null;
    /**
     * Starts at 0, so the first per-file event always passes the one-second check.
     */
    private volatile long lastFileEventTime = 0;
    private final Object lock = new Object();

    @Override
    public final void onEvent(Event2 incoming) {
        AntivirusEvent event = (AntivirusEvent) incoming;
        // Without the lock, two events handled at once could both derive from the same old
        // snapshot, and one update would be lost.
        synchronized (this.lock) {
            switch (event.eventType) {
                case ScanStarted: {
                    // A scan start replaces the whole snapshot. Every other scan event derives the
                    // next snapshot from the current one.
                    ScanState next = scanState = ScanState.started();
                    AppContext.getComponents().publish(AntivirusEventType.ServiceStateChanged.newEvent(next));
                    break;
                }
                case ScanFinished: {
                    ScanState next = scanState = scanState.finished();
                    AppContext.getComponents().publish(AntivirusEventType.ServiceStateChanged.newEvent(next));
                    break;
                }
                case ScanProgressCalculated: {
                    ScanState next = scanState = scanState.withTotal(event.getCalculatedObjectCount());
                    AppContext.getComponents().publish(AntivirusEventType.ServiceStateChanged.newEvent(next));
                    break;
                }
                case ScanProgressChanged: {
                    ScanState next = scanState = scanState.withProgress(event.getScanProgress());
                    AppContext.getComponents().publish(AntivirusEventType.ServiceStateChanged.newEvent(next));
                    break;
                }
                case ScanVirusDetected: {
                    ScanState next = scanState = scanState.withThreat(event.getInfectedObjectData());
                    AppContext.getComponents().publish(AntivirusEventType.ServiceStateChanged.newEvent(next));
                    break;
                }
                case ScanStartedForFile: { // publish per-file updates at most once per second
                    long currentTimeMillis = System.currentTimeMillis();
                    // For example, if the last publish was at 5000 ms, an event at 5800 is skipped
                    // and the current file is not updated. An event at 6001 is published and moves
                    // the mark to 6001.
                    if (currentTimeMillis - lastFileEventTime > 1000) {
                        lastFileEventTime = currentTimeMillis;

                        ScanState next = scanState = scanState.withCurrentFile(event.getScanStartedFileName());
                        AppContext.getComponents().publish(AntivirusEventType.ServiceStateChanged.newEvent(next));
                    }
                    break;
                }
                case ScanNewObjectAppeared: {
                    // The new-object step is applied and published only when the event's flag is
                    // false. Otherwise nothing changes.
                    if (!event.isNewObjectAppeared()) {
                        ScanState next = scanState = scanState.withNewObject();
                        AppContext.getComponents().publish(AntivirusEventType.ServiceStateChanged.newEvent(next));
                    }
                    break;
                }
                case BasesUpdateStarted: {
                    // A new update always starts from a fresh running snapshot with progress 0 and
                    // the event's reason. It is not derived from the previous one.
                    BasesUpdateState next = updateState = BasesUpdateState.running(event.getBasesUpdateReason());
                    AppContext.getComponents().publish(AntivirusEventType.BasesUpdateStateChanged.newEvent(next));
                    break;
                }
                case BasesUpdateProgressChanged: {
                    BasesUpdateState next = updateState = updateState.withProgress(event.getBasesUpdateProgress());
                    AppContext.getComponents().publish(AntivirusEventType.BasesUpdateStateChanged.newEvent(next));
                    break;
                }
                case BasesUpdateFinished: {
                    BasesUpdateState next = updateState = updateState.stopped();
                    AppContext.getComponents().publish(AntivirusEventType.BasesUpdateStateChanged.newEvent(next));
                    break;
                }
                // Event types not listed here change no state and publish nothing.
                default:
                    break;
            }
        }
    }

    @Override
    public final void setScanCallback(AppEventBus bus) {
        // onEvent casts every event to AntivirusEvent, so it relies on receiving only events of
        // that type through this subscription.
        bus.subscribeTo(AntivirusEvent.class, this);
    }

    @Override
    public final ScanState getScanState() {
        // Returns the shared snapshot reference. Later transitions replace the field and do not
        // change the object already returned.
        synchronized (this.lock) {
            return scanState;
        }
    }

    @Override
    public final BasesUpdateState getScanResult() {
        synchronized (this.lock) {
            return updateState;
        }
    }

    @Override
    public final boolean isRunning() {
        // Starts a quick scan of "/" through ScanController and returns true when that call gives
        // a non-null result.
        return ScanController.startScan(KMSApplication.getAntivirusController().scanner, AntivirusScanType.Quick.getScanFlag(), "/", true) != null;
    }

    @Override
    public final boolean isPaused() {
        return ScanController.startScan(KMSApplication.getAntivirusController().scanner, AntivirusScanType.Full.getScanFlag(), "/", true) != null;
    }

    @Override
    public final boolean isScanning() {
        // Asks the bases updater for an on-demand update. The result codes 0, -2 and 1 count as
        // true, and any other code as false.
        int result = KMSApplication.getInstance().getAntiVirusUpdater().basesUpdater.get().startUpdate(null, AntivirusUpdateReason.OnDemand);
        return result == 0 || result == -2 || result == 1;
    }

    @Override
    public final void startBasesUpdate() {
        KMSApplication.getInstance().getAntiVirusUpdater().basesUpdater.get().startUpdate(null, AntivirusUpdateReason.OnDemand);
    }

    @Override
    public final void pause() {
        ScanController.stopScan();
    }

    @Override
    public final void resume() {
        KMSApplication.getInstance().antivirusState.cancelSlot(1);
    }

    @Override
    public final MonitorMode getMonitorMode() {
        synchronized (this.lock) {
            // Read lazily from section 5, value 0, on the first call and cached afterwards. Later
            // edits to that section by other code are not picked up here.
            if (monitorMode == null) {
                monitorMode = MonitorMode.getById((Integer) ((MonitorSettings) Settings2.instance.getSection(5)).getValue(0));
            }
            return monitorMode;
        }
    }

    @Override
    public final MonitorMode getDefaultMonitorMode() {
        // Not cached: section 7 is read on every call.
        return MonitorMode.getById(((BackupSettings) Settings2.instance.getSection(7)).getMonitorPrevValue());
    }

    @Override
    public final void setMonitorMode(MonitorMode mode) {
        synchronized (this.lock) {
            // Java monitors are reentrant, so this nested call can take the lock again. It also
            // loads the cache before the comparison. Setting the current mode again does nothing,
            // with no save and no notification.
            if (getMonitorMode() != mode) {
                monitorMode = mode;
                AntivirusSettings antivirusSettings = (AntivirusSettings) Settings2.instance.getSection(0);
                boolean monitorEnabled = (Boolean) antivirusSettings.getValue(10);
                boolean autoScanEnabled = (Boolean) antivirusSettings.getValue(9);
                boolean enableMonitor = mode != MonitorMode.Disabled;
                // Enabling with value 9 false copies value 10 into value 9 and leaves value 10 as
                // it was. Enabling with value 9 true changes nothing. Disabling moves value 9 into
                // value 10 and clears value 9: for example 10=false, 9=true becomes 10=true,
                // 9=false.
                if (enableMonitor) {
                    if (!autoScanEnabled) {
                        applyMonitorSettings(monitorEnabled, monitorEnabled);
                    }
                } else {
                    applyMonitorSettings(autoScanEnabled, false);
                }

                MonitorSettings monitorSettings = (MonitorSettings) Settings2.instance.getSection(5);
                BackupSettings backupSettings = (BackupSettings) Settings2.instance.getSection(7);
                // Stores the outgoing mode id in backup section 7 before section 5 is overwritten
                // with the new id.
                backupSettings.setValue(0, (int) (Integer) monitorSettings.getValue(0));
                backupSettings.save();
                // Holding the MonitorSettings class monitor makes this write and save run one at a
                // time with any other code that synchronizes on that class.
                synchronized (MonitorSettings.class) {
                    monitorSettings.setValue(0, mode.getId());
                    monitorSettings.save();
                }

                // These run only after both sections are saved, so listeners see the new mode.
                StatusNotification.repost();
                WidgetUpdater.updateWidgetFromApp();
                AppContext.getComponents().publish(AntivirusEventType.MonitorModeChanged.newEvent(mode));
            }
        }
    }

    @Override
    public final void setMonitorEnabled(boolean enabled) {
        synchronized (this.lock) {
            // Sets values 10 and 9 of the antivirus section to the same flag.
            applyMonitorSettings(enabled, enabled);
        }
    }

    /**
     * Writes only the values that differ from the stored ones, but save() runs on every call.
     */
    private static void applyMonitorSettings(boolean monitorEnabled, boolean autoScanEnabled) {
        AntivirusSettings antivirusSettings = (AntivirusSettings) Settings2.instance.getSection(0);
        if ((Boolean) antivirusSettings.getValue(10) != monitorEnabled) {
            antivirusSettings.setValue(10, monitorEnabled);
        }
        if ((Boolean) antivirusSettings.getValue(9) != autoScanEnabled) {
            antivirusSettings.setValue(9, autoScanEnabled);
        }
        antivirusSettings.save();
    }

    @Override
    public final void setAutoScanEnabled(boolean enabled) {
        synchronized (this.lock) {
            AntivirusSettings antivirusSettings = (AntivirusSettings) Settings2.instance.getSection(0);
            // Writes value 11 and saves at once, under the same lock as the other writes to
            // section 0.
            antivirusSettings.setValue(11, enabled);
            antivirusSettings.save();
        }
    }

    /**
     * Cloud scan is value 9 of the antivirus section.
     */
    @Override
    public final void setCloudScanEnabled(boolean enabled) {
        // The shared lock keeps this write from interleaving with applyMonitorSettings, which also
        // writes value 9.
        synchronized (this.lock) {
            AntivirusSettings antivirusSettings = (AntivirusSettings) Settings2.instance.getSection(0);
            antivirusSettings.setValue(9, enabled);
            antivirusSettings.save();
        }
    }
}
