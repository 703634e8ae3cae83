/*
 * Receives bus events and applies them to an AntivirusScanManager, with kind choosing between
 * package-change events and antivirus scan events. Package changes are logged and wait until the
 * manager's profile session and init latch are ready. They then update the not-verified list
 * through notifyNewObject and the tracker's saved package set. Scan events are applied under the
 * manager's lock: most clone the current ScanState, change one field and publish it, while threat
 * and base-update events go to the threat store and the scheduler. The lock serialises the
 * read-clone-publish steps of events handled here.
 */
package app.antivirus;

import com.evvania.antivirus.AntivirusEvent;
import android.os.SystemClock;

import app.antivirus2.UiUtils;
import app.antivirus2.ErrorReporterProvider;
import app.counters.CounterSet;
import app.log.AppLog;
import app.log.LogSink;
import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;
import app.packages.KnownPackageChange;
import app.packages.PackageChangeKind;
import app.packages.PackageChangedEvent;
import app.packages.PackageRemovedKind;
import app.packages.PackageReplacedKind;
import app.timing.ScanTimer;
import com.evvania.antivirus.scan.AntivirusScanRunningState;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.events.EventHandler;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.kmsshared.settings.SchedulePeriod;

import java.util.Iterator;
import java.util.Set;

public final class AntivirusEventHandler implements EventHandler {

    /**
     * 0 sends the payload to package-change handling; every other value treats it as an
     * AntivirusEvent.
     */
    public final int kind;

    public final AntivirusScanManager scanManager;

    public AntivirusEventHandler(AntivirusScanManager antivirusScanManager, int i) {
        this.kind = i;
        this.scanManager = antivirusScanManager;
    }

    /**
     * The payload must be an AppEvent; any other type fails the cast with ClassCastException.
     */
    private final void onInstalledPackageChanged(Object obj) {
        AntivirusScanManager antivirusScanManager = this.scanManager;
        AppEvent appEvent = (AppEvent) obj;
        antivirusScanManager.getClass();
        String message = "onInstalledPackageChanged: " + appEvent;
        String tag = AppLog.tag("n");
        // The message goes to every registered log sink with no throwable attached.
        Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
        while (iterator.hasNext()) {
            ((LogSink) iterator.next()).log(tag, message, null);
        }
        // Blocks until the profile session is ready and the init latch reaches zero.
        // CallbackFunction kind 0 counts that latch down after replaying the saved package sets,
        // so live changes are applied only after the replay.
        antivirusScanManager.stateStore.awaitReady();
        antivirusScanManager.initLatch.awaitSilently();
        // Updates the not-verified list and posts ScanNewObjectAppeared before the tracker is
        // touched, so this runs even for kinds the tracker ignores.
        antivirusScanManager.notifyNewObject(appEvent);
        PackageChangeTracker packageChangeTracker = antivirusScanManager.scanDispatcher;
        PackageChangeKind packageChangeKind = appEvent.kind;
        String packageName = appEvent.packageName;
        packageChangeTracker.getClass();
        // Only KnownPackageChange kinds reach the tracker; every other kind ends here after
        // notifyNewObject.
        if (packageChangeKind instanceof KnownPackageChange) {
            synchronized (packageChangeTracker) {
                // Before the tracker is started, the change is reported as an
                // IllegalStateException and dropped, not queued.
                if (!packageChangeTracker.started) {
                    ErrorReporterProvider errorReporterProvider = (ErrorReporterProvider) packageChangeTracker.errorReporter.get();
                    IllegalStateException exception = new IllegalStateException("Must be inited before handle package changes");
                    errorReporterProvider.getClass();
                    UiUtils.logException(exception, null);
                } else {
                    // Waits on the tracker's startup latch while holding the tracker's monitor, so
                    // other callers synchronised on the tracker wait as well.
                    packageChangeTracker.startupLatch.awaitSilently();
                    // Install, change and replace add the name and removal deletes it; after
                    // either, the whole set is saved, not just the changed name.
                    if ((packageChangeKind instanceof InstalledAppEventKind) || (packageChangeKind instanceof PackageChangedEvent) || (packageChangeKind instanceof PackageReplacedKind)) {
                        packageChangeTracker.processedPackages.add(packageName);
                    } else if (!(packageChangeKind instanceof PackageRemovedKind)) {
                        // Any other known kind returns here and skips savePackages, leaving the
                        // stored set as it was.
                        return;
                    } else {
                        packageChangeTracker.processedPackages.remove(packageName);
                    }
                    ((TrackedPackageStore) packageChangeTracker.sdpStateTracker.get()).savePackages(packageChangeTracker.processedPackages);
                }
            }
        }
    }

    @Override
    public final void onEvent(Object obj) {
        // Package events return right after their handler; the scan branch does all of its work
        // inside the lock.
        switch (this.kind) {
            case 0:
                onInstalledPackageChanged(obj);
                return;
            default:
                AntivirusScanManager antivirusScanManager = this.scanManager;
                AntivirusEvent event = (AntivirusEvent) obj;
                // Java monitors are re-entrant, so the ScanFinished case can call
                // stopScanAfterUpdate, which takes this same lock again.
                synchronized (antivirusScanManager.lock) {
                    switch (event.type) {
                        // Starts from a new Running state rather than a clone, so progress,
                        // counters and the current file of the previous scan are not copied over.
                        case ScanStarted: {
                            AntivirusScanType antivirusScanType = ((AntivirusScanStartParams) event.payload).getScanType();
                            ScanTimer scanTimer = antivirusScanManager.clock;
                            ScanState scanState = new ScanState(AntivirusScanRunningState.Running);
                            scanState.scanType = antivirusScanType;
                            scanTimer.getClass();
                            // elapsedRealtime counts from boot and keeps counting in deep sleep,
                            // so start and finish can be subtracted across sleep; finishTime stays
                            // Long.MIN_VALUE until ScanFinished writes it.
                            scanState.startTime = SystemClock.elapsedRealtime();
                            scanState.finishTime = Long.MIN_VALUE;
                            antivirusScanManager.publishState(scanState);
                            break;
                        }
                        // This and the other single-field cases change a clone and publish it,
                        // rather than changing the published object in place.
                        case ScanProgressCalculated: {
                            ScanState scanState = antivirusScanManager.scanState;
                            int calculatedProgress = AntivirusEvent.toInt(event.payload);
                            ScanState scanStateClone = scanState.clone();
                            scanStateClone.calculatedProgress = calculatedProgress;
                            antivirusScanManager.publishState(scanStateClone);
                            break;
                        }
                        case ScanStartedForFile: {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Per-file updates are throttled. If the last one was published at
                            // 10000 ms, a file at 10800 ms is skipped and one at 11001 ms is
                            // published. At exactly 11000 ms the strict comparison still skips it,
                            // and skipped files leave lastFileScanTime unchanged.
                            if (currentTimeMillis - antivirusScanManager.lastFileScanTime > AntivirusScanManager.FILE_SCAN_INTERVAL_MILLIS) {
                                antivirusScanManager.lastFileScanTime = currentTimeMillis;
                                ScanState scanState = antivirusScanManager.scanState;
                                String fileName = (String) event.payload;
                                ScanState scanStateClone = scanState.clone();
                                scanStateClone.currentFile = fileName;
                                antivirusScanManager.publishState(scanStateClone);
                            }
                            break;
                        }
                        case ScanProgressChanged: {
                            ScanState scanState = antivirusScanManager.scanState;
                            int progress = AntivirusEvent.toInt(event.payload);
                            ScanState scanStateClone = scanState.clone();
                            scanStateClone.progress = progress;
                            antivirusScanManager.publishState(scanStateClone);
                            break;
                        }
                        case ScanObjectCountersChanged: {
                            ScanState scanState = antivirusScanManager.scanState;
                            // The scanned count is the counter set's current hits value.
                            int scannedObjectsCount = ((CounterSet) event.payload).hits.get();
                            ScanState scanStateClone = scanState.clone();
                            scanStateClone.scannedObjectsCount = scannedObjectsCount;
                            antivirusScanManager.publishState(scanStateClone);
                            break;
                        }
                        case ScanFinished: {
                            ScanState scanState = antivirusScanManager.scanState;
                            ScanTimer scanTimer = antivirusScanManager.clock;
                            ScanState scanStateClone = scanState.clone();
                            scanStateClone.runningState = AntivirusScanRunningState.Finished;
                            scanTimer.getClass();
                            scanStateClone.finishTime = SystemClock.elapsedRealtime();
                            // currentFile is cleared so a finished state names no file.
                            scanStateClone.currentFile = null;
                            antivirusScanManager.publishState(scanStateClone);
                            // Under the after-update schedule, the end of a scan cancels the scan
                            // alarm and drops the battery receiver if one is registered.
                            if (antivirusScanManager.settingsProvider.getAntivirusSettings().getScheduledScanPeriod() == SchedulePeriod.AfterUpdate) {
                                antivirusScanManager.stopScanAfterUpdate();
                            }
                            break;
                        }
                        case ScanNewObjectAppeared:
                            // A false payload means notifyNewObject found package scanning not
                            // ready, so the not-scanned count is reloaded from settings; true
                            // leaves the state unchanged.
                            if (!(Boolean) event.payload) {
                                ScanState scanState = antivirusScanManager.scanState;
                                int notScannedAppsCount = antivirusScanManager.settingsProvider.getAntivirusSettings().getNotScannedAppsCount();
                                ScanState scanStateClone = scanState.clone();
                                scanStateClone.notScannedAppsCount = notScannedAppsCount;
                                antivirusScanManager.publishState(scanStateClone);
                            }
                            break;
                        case FileThreatRemoved: {
                            ScanReporter scanReporter = antivirusScanManager.threatStore;
                            DetailedThreatInfo detailedThreatInfo = (DetailedThreatInfo) event.payload;
                            // The removed threat is handed to unskipThreat; no state is published.
                            scanReporter.unskipThreat(detailedThreatInfo);
                            break;
                        }
                        case ThreatSkipped: {
                            DetailedThreatInfo detailedThreatInfo = (DetailedThreatInfo) event.payload;
                            antivirusScanManager.threatStore.addThreat(detailedThreatInfo);
                            // A skipped threat always goes to the threat store, and it also gets a
                            // holder in the scan launcher's threat collector while a scan is in
                            // progress.
                            if (antivirusScanManager.scanService.isScanInProgress()) {
                                antivirusScanManager.scanService.threatCollector.createThreatHolder(detailedThreatInfo);
                            }
                            break;
                        }
                        case BasesUpdated:
                            // New bases may start a scheduled scan or wait for battery; see
                            // scheduleAfterUpdateScan.
                            antivirusScanManager.scheduleAfterUpdateScan();
                            break;
                        // Other event types, such as the ServiceStateChanged that publishState
                        // posts, are ignored here.
                        default:
                            break;
                    }
                }
                return;
        }
    }
}
