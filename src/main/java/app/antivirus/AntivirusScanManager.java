/*
 * Holds the published scan state, keeps a list of packages installed while package scanning was
 * not ready, and runs the scan scheduled after base updates. Event handlers clone scanState,
 * change it and hand it to publishState, which stores it and posts ServiceStateChanged. Package
 * changes go through notifyNewObject, which edits the not-verified list and posts
 * ScanNewObjectAppeared. For the after-update schedule, scheduleAfterUpdateScan either starts a
 * full scan or, when battery is short, sets an alarm and registers a battery receiver that
 * stopScanAfterUpdate later removes.
 */
package app.antivirus;

import com.evvania.antivirus.AntivirusEvent;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.battery.BatteryInfoProvider;
import app.concurrency.SilentLatch;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;
import app.packages.InstalledPackagesEventRepository;
import app.packages.PackageChangeKind;
import app.packages.PackageRemovedKind;
import root.check.RootPolicyWatcher;
import antivirus.scanevents.ScanLauncher;
import app.timing.ScanTimer;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.antivirus.scan.AntivirusScanRunningState;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.antivirus.scan.ScanInitiatorType;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;
import com.evvania.kmsshared.alarmscheduler.ScanAfterUpdateEvent;
import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicensedAction;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class AntivirusScanManager implements MonitorInterface {
    /**
     * One second, the minimum gap between published per-file updates.
     */
    public static final long FILE_SCAN_INTERVAL_MILLIS;
    public final Application application;
    public final DispatchReceiver batteryReceiver;
    public final BatteryInfoProvider batteryStatusSource;
    public final ScanTimer clock;
    public final EventBus eventBus;
    /**
     * Epoch milliseconds of the last published per-file update; it starts at 0, so the first file
     * always publishes.
     */
    public volatile long lastFileScanTime;
    public final EventScheduler alarmScheduler;
    public final LicenseManager licenseManager;
    public final Object lock = new Object();
    public final InstalledPackagesEventRepository packageEventSource;
    /**
     * Count 1: onInstalledPackageChanged waits on it until CallbackFunction kind 0 finishes
     * replaying the saved package sets.
     */
    public final SilentLatch initLatch = new SilentLatch(1);
    public final PackageChangeTracker scanDispatcher;
    public final ProfileSession stateStore;
    public final dagger.Lazy scanLauncher;
    public final WorkProfileInfoProvider workProfileChecker;
    /**
     * Volatile so other threads see the latest published snapshot; it starts as Finished, so no
     * scan appears running before one starts.
     */
    public volatile ScanState scanState = new ScanState(AntivirusScanRunningState.Finished);
    /**
     * Set when the battery receiver is registered; stopScanAfterUpdate checks it under the lock
     * and unregisters once per registration.
     */
    public volatile boolean receiverRegistered;
    public final EventMarker notScannedStore;
    public final ScanReporter threatStore;
    public final AntivirusEventRepository notifier;
    public final ScanLauncher scanService;
    public final SettingsProvider settingsProvider;

    static {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        FILE_SCAN_INTERVAL_MILLIS = timeUnit.toMillis(1L);
    }

    public AntivirusScanManager(ScanLauncher scanService, SettingsProvider settingsProvider, Application application, LicenseManager licenseManager, EventScheduler alarmScheduler, ScanReporter threatStore, EventMarker notScannedStore, PackageChangeTracker scanDispatcher, ProfileSession stateStore, ScanTimer clock, BatteryInfoProvider batteryStatusSource, EventBus eventBus, AntivirusEventRepository notifier, InstalledPackagesEventRepository packageEventSource, dagger.Lazy scanLauncher, WorkProfileInfoProvider workProfileChecker) {
        // The receiver is built here with this manager and kind 0, and is registered only in
        // scheduleAfterUpdateScan.
        DispatchReceiver dispatchReceiver = new DispatchReceiver(this, 0);
        this.batteryReceiver = dispatchReceiver;
        this.scanService = scanService;
        this.settingsProvider = settingsProvider;
        this.application = application;
        this.licenseManager = licenseManager;
        this.alarmScheduler = alarmScheduler;
        this.threatStore = threatStore;
        this.notScannedStore = notScannedStore;
        this.scanDispatcher = scanDispatcher;
        this.stateStore = stateStore;
        this.clock = clock;
        this.batteryStatusSource = batteryStatusSource;
        this.eventBus = eventBus;
        this.notifier = notifier;
        this.packageEventSource = packageEventSource;
        this.scanLauncher = scanLauncher;
        this.workProfileChecker = workProfileChecker;
    }

    public final void notifyNewObject(AppEvent appEvent) {
        boolean packageScanningReady;
        // Package scanning counts as ready only when the monitor mode is not Disabled and the
        // antivirus instance reports the monitor enabled.
        if (this.settingsProvider.getAntivirusSettings().getMonitorMode() != MonitorMode.Disabled) {
            com.norsavia.antivirus.impl.AntivirusImpl.getInstance().getClass();
            packageScanningReady = com.norsavia.antivirus.impl.AntivirusImpl.getInstance().isMonitorEnabled();
        } else {
            packageScanningReady = false;
        }
        String packageName = appEvent.packageName;
        // A null package name skips the list, but the event below is still posted.
        if (packageName != null) {
            PackageChangeKind packageChangeKind = appEvent.kind;
            EventMarker eventMarker = this.notScannedStore;
            if (packageChangeKind instanceof InstalledAppEventKind) {
                // An install while scanning is not ready adds the name once; the contains check
                // keeps duplicates out, and the list is saved only when it changed.
                if (!packageScanningReady) {
                    NotVerifiedAppsTracker notVerifiedAppsTracker = (NotVerifiedAppsTracker) eventMarker;
                    ArrayList packages = notVerifiedAppsTracker.notVerifiedPackages;
                    if (!packages.contains(packageName)) {
                        packages.add(packageName);
                        notVerifiedAppsTracker.save();
                    }
                }
            } else if (packageChangeKind instanceof PackageRemovedKind) {
                NotVerifiedAppsTracker notVerifiedAppsTracker = (NotVerifiedAppsTracker) eventMarker;
                // A removal drops the name and saves only if it was listed, whatever the ready
                // state.
                if (notVerifiedAppsTracker.notVerifiedPackages.remove(packageName)) {
                    notVerifiedAppsTracker.save();
                }
            }
        }
        // Posted on every call, carrying the ready flag that the scan event handler checks before
        // it refreshes the not-scanned count.
        AntivirusEvent value = AntivirusEventType.ScanNewObjectAppeared.newEvent(Boolean.valueOf(packageScanningReady));
        ((BaseKesEventRepository) this.eventBus).postEvent(value);
    }

    /**
     * Callers pass a fresh or cloned ScanState; the same object becomes both the field value and
     * the event payload.
     */
    public final void publishState(ScanState state) {
        this.scanState = state;
        EventBus bus = this.eventBus;
        AntivirusEvent value = AntivirusEventType.ServiceStateChanged.newEvent(state);
        ((BaseKesEventRepository) bus).postEvent(value);
    }

    public final void scheduleAfterUpdateScan() {
        if (this.settingsProvider.getAntivirusSettings().getScheduledScanPeriod() == SchedulePeriod.AfterUpdate) {
            // Example: at 60% a licensed device starts the scan, while at 30% and not charging the
            // alarm is set and the receiver registered. An unlicensed device with enough battery
            // gets neither a scan nor an alarm.
            if (hasEnoughBatteryForScan(this.batteryStatusSource.getBatteryLevel())) {
                if (((LicenseController) this.licenseManager).getLicenseInfo().isAllowed(LicensedAction.AntivirusScan)) {
                    // A full scan of the root path, marked as initiated by the schedule; the
                    // boolean result is ignored.
                    startScan(AntivirusScanType.Full, File.separator, ScanInitiatorType.ScheduleScan);
                }
            } else {
                this.alarmScheduler.schedule(new ScanAfterUpdateEvent());
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.BATTERY_CHANGED");
                // Not exported, so other apps cannot send to it, while system broadcasts such as
                // BATTERY_CHANGED still arrive.
                androidx.core.content.ContextCompat.registerReceiver(this.application, this.batteryReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                this.receiverRegistered = true;
            }
        }
    }

    public final boolean startScan(AntivirusScanType antivirusScanType, String str, ScanInitiatorType scanInitiatorType) {
        // Before a full scan, unless the app is profile owner, the lazily created
        // RootPolicyWatcher runs its check; other scan types skip it.
        if (antivirusScanType == AntivirusScanType.Full && !this.workProfileChecker.isProfileOwner()) {
            ((RootPolicyWatcher) this.scanLauncher.get()).check();
        }
        // Returns whatever the scan launcher reports for the start request.
        return this.scanService.start(new AntivirusScanStartParams(antivirusScanType, str, scanInitiatorType));
    }

    public final void stopScanAfterUpdate() {
        // The Scan alarm is cancelled whether or not a receiver was registered.
        this.alarmScheduler.cancelEvent(EventType.Scan);
        synchronized (this.lock) {
            // The flag guards the call because unregistering a receiver that is not registered
            // throws IllegalArgumentException.
            if (this.receiverRegistered) {
                this.application.unregisterReceiver(this.batteryReceiver);
                this.receiverRegistered = false;
            }
        }
    }

    // At 50% or more the scan may run; between 25% and 50% only while charging.
    public final boolean hasEnoughBatteryForScan(int level) {
        if (level < 50) {
            if (level >= 25) {
                BatteryInfoProvider batteryInfoProvider = this.batteryStatusSource;
                batteryInfoProvider.getClass();
                IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                Context context = batteryInfoProvider.context;
                Integer status = null;
                // A null receiver registers nothing and only returns the current sticky
                // BATTERY_CHANGED intent.
                Intent batteryIntent = androidx.core.content.ContextCompat.registerReceiver(context, null, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                if (batteryIntent != null) {
                    // A missing status extra reads as 1, BatteryManager's unknown status, which
                    // counts as not charging.
                    status = batteryIntent.getIntExtra("status", 1);
                }
                // 2 is BatteryManager's charging status. Example: level 30 and charging gives
                // true, while level 30 discharging or level 20 charging gives false.
                if (status != null && status.intValue() == 2) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
