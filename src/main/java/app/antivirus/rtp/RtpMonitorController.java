/*
 * Drives the file system monitor from antivirus settings. initialize binds the engine singleton
 * into the adapter, starts the app monitor and applies settings once. After that it refreshes
 * every setting on each settings change, and rebuilds the watched folders on media mount and, if
 * storage permission was missing at start, on scheduler events. applyMonitorMode stops the engine
 * or rebuilds its folders, then pushes scan and clean modes. initialize has to run first: until
 * then nativeMonitor is null, so the other paths throw or report an error.
 */
package app.antivirus.rtp;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.EventBus;
import app.antivirus3.UriPaths;
import app.logging.Logger2;
import app.log.LogSink;
import app.storage.StorageUtils;
import app.text.AlarmEventUtils;
import appmonitor.scan.AppMonitor;
import appmonitor.scan.AppMonitorListener;
import appmonitor.scan.PackageCache;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventConstants;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.settings.AntivirusModes;
import com.evvania.kmsshared.settings.AntivirusSettingsSection;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.PermissionListener;
import com.evvania.permissions.Tag;

import app.crash.CrashDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kes.core.broadcasts.impl.BroadcastCallback;
import kes.core.broadcasts.impl.BroadcastRegistry;
import kes.core.broadcasts.impl.MediaMountEventsReceiver;

import javax.inject.Provider;
import app.results.QuarantineListEntry;
import monitoring.ThreatListener;

public final class RtpMonitorController implements ThreatListener, AppMonitorListener, BroadcastCallback {
    public final AntivirusSettingsSection avSettings;
    public final Settings settings;
    public final ProfileActionHolder processor;
    public final FileSystemMonitor monitor;
    public final BroadcastRegistry broadcastRegistrar;
    public final PermissionListener permissions;
    public final AtomicBoolean hasStoragePermission;
    public final KeyedEventRepositoryImpl scheduler;
    public final EventBus eventBus;
    public final Provider errorHolder;
    public final Context context;
    /**
     * Created in initialize before the first refreshSettings, which writes its scan fields.
     */
    public AppMonitor fileObserver;
    /**
     * Last mode applied to the engine. Because it starts at Disabled, a first call with Disabled
     * skips the engine switch and only pushes scan and clean modes.
     */
    public MonitorMode monitorMode;

    public RtpMonitorController(
            Context context,
            Settings settings,
            FileSystemMonitor monitor,
            ProfileActionHolder processor,
            BroadcastRegistry broadcastRegistrar2,
            PermissionListener permissions,
            Provider errorHolder,
            EventBus eventBus,
            KeyedEventRepositoryImpl scheduler
    ) {
        hasStoragePermission = new AtomicBoolean(false);
        this.context = context;
        this.settings = settings;
        this.avSettings = settings.getAntivirusSettings();
        this.broadcastRegistrar = broadcastRegistrar2;
        monitorMode = MonitorMode.Disabled;
        this.monitor = monitor;
        this.processor = processor;
        this.permissions = permissions;
        this.errorHolder = errorHolder;
        this.eventBus = eventBus;
        this.scheduler = scheduler;
    }

    /**
     * A second call throws, because nativeMonitor is already set. The permission is read before
     * binding, so the listener decision at the end uses the same value.
     */
    final public void initialize() {
        boolean granted = ((DefaultPermissionChecker) permissions).isTagGranted(Tag.Storage);
        hasStoragePermission.set(granted);
        AntivirusImpl avEngine = AntivirusImpl.getInstance();

        FileSystemMonitorAdapter adapter = (FileSystemMonitorAdapter) this.monitor;
        // Binding, listener registration and the quarantine snapshot share the adapter lock, so
        // adapter calls on other threads wait until the engine is fully set up.
        synchronized (adapter) {
            if (adapter.nativeMonitor != null) {
                throw new IllegalStateException("AvRtpFileSystemMonitor is already initialized");
            }

            adapter.nativeMonitor = avEngine;
            avEngine.setThreatListener(this);
            // Extended mode later carries this snapshot over, except entries whose path is a
            // storage root.
            adapter.monitoredPaths.addAll(((AntivirusImpl) adapter.nativeMonitor).getQuarantineItems());
        }

        fileObserver = new AppMonitor(context);
        fileObserver.start(this);
        refreshSettings();

        settings.getAntivirusSettings().getSubject().getAll()
                .addSubscriber(() -> refreshSettings());
        broadcastRegistrar.register(Intent.ACTION_MEDIA_MOUNTED, this);

        // Without permission, Recommended mode cannot check whether download folders exist, so the
        // folder set is rebuilt on each DEFAULT scheduler event.
        if (!granted) {
            scheduler.addListenerForEvent(event -> reapplyCurrentMode(), EventConstants.DEFAULT);
        }
    }

    /**
     * The engine switch and the RtpModeChanged event happen only when the mode differs from the
     * last applied one. Scan and clean modes are pushed on every call, so two calls with
     * Recommended rebuild folders once but set scan flags twice.
     */
    public void applyMonitorMode(MonitorMode monitorMode) {
        if (!this.monitorMode.equals(monitorMode)) {
            try {
                switch (monitorMode) {
                    case Disabled:
                        ((FileSystemMonitorAdapter) monitor).stopMonitoring();
                        break;
                    case Recommended:
                    case Extended:
                        applyModeFolders(monitorMode);
                        break;
                    default:
                        throw new IllegalStateException("Unknown RTP MonitorMode state");
                }
            } catch (SdkLicenseViolationException e) {
                String tag = Logger2.tag("h");
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).error(tag, "Failed to change FS monitor state", e);
                }
                throw new RuntimeException(e);
            }
            this.monitorMode = monitorMode;
            AntivirusEvent event = AntivirusEventType.RtpModeChanged.newEvent(monitorMode);
            ((BaseKesEventRepository) eventBus).postEvent(event);
        }

        AntivirusModes.MonitorScanMode scanMode = avSettings.getMonitorScanMode();
        boolean isCloudCheckEnabled = avSettings.isCloudCheckEnabled();
        boolean isMonitorRiskwareDetectionEnabled = avSettings.isMonitorRiskwareDetectionEnabled();
        FileSystemMonitorAdapter adapter = (FileSystemMonitorAdapter) monitor;
        // Scan mode id combined with the cloud check (16) and riskware detection (256) bits
        int scanFlags = scanMode.getId() | (isCloudCheckEnabled ? 16 : 0) | (isMonitorRiskwareDetectionEnabled ? 256 : 0);
        // Example for the flags above: a scan mode id of 2, with cloud check on and riskware
        // detection off, gives 2 | 16 = 18.
        synchronized (adapter) {
            if (adapter.nativeMonitor == null) {
                throw new IllegalStateException("AvRtpFileSystemMonitor is not initialized yet");
            }
            ((AntivirusImpl) adapter.nativeMonitor).setMonitorScanMode(scanFlags);
        }

        AntivirusModes.MonitorCleanMode cleanMode = avSettings.getMonitorCleanMode();
        ((FileSystemMonitorAdapter) monitor).setCleanMode(cleanMode);
    }

    /**
     * Builds the new path list outside the lock. Under the adapter lock it then stops monitoring,
     * drops the engine cache for each current quarantine path and adds each new entry, and
     * afterwards starts monitoring again. Permission is read afresh here, not taken from
     * hasStoragePermission.
     */
    public void applyModeFolders(MonitorMode mode) throws SdkLicenseViolationException {

        boolean granted = ((DefaultPermissionChecker) permissions).isTagGranted(Tag.Storage);
        ArrayList<String> externalStorages = StorageUtils.loadSdkList();
        ArrayList<QuarantineListEntry> entriesToAdd = new ArrayList<>();

        switch (mode) {
            case Recommended:
                for (String dir : externalStorages) {
                    File downloadsDir = new File(AlarmEventUtils.newBuilder(dir).append(File.separatorChar).append(Environment.DIRECTORY_DOWNLOADS).toString());
                    // Without permission the folder is added unchecked; with permission only
                    // existing folders are added. Example: with roots /a and /b, permission
                    // granted and only /a/Download present, one entry results.
                    if (!granted || downloadsDir.exists()) {
                        entriesToAdd.add(new QuarantineListEntry(downloadsDir.getAbsolutePath(), 2434));
                    }
                }
                break;
            case Extended:
                // Entries from the initialize snapshot. Any entry whose path equals a storage root
                // is dropped, so that root appears once, with the type added below.
                for (QuarantineListEntry entry : ((FileSystemMonitorAdapter) monitor).monitoredPaths) {
                    if (!externalStorages.contains(entry.path)) {
                        entriesToAdd.add(entry);
                    }
                }
                for (String dir : externalStorages) {
                    entriesToAdd.add(new QuarantineListEntry(dir, 2440));
                }
                break;
            default:
                throw new IllegalStateException("Unexpected MonitorMode: " + mode);
        }

        FileSystemMonitorAdapter adapter = (FileSystemMonitorAdapter) monitor;
        synchronized (adapter) {
            // stopMonitoring re-enters the same lock, which Java monitors allow. With no engine
            // bound it throws before any path changes.
            adapter.stopMonitoring();

            for (QuarantineListEntry entry : (ArrayList<QuarantineListEntry>) ((AntivirusImpl) adapter.nativeMonitor).getQuarantineItems()) {
                String path = entry.path;
                ((AntivirusImpl) adapter.nativeMonitor).removeFromCache(path);
            }

            for (QuarantineListEntry entry : entriesToAdd) {
                AntivirusImpl avEngine = (AntivirusImpl) adapter.nativeMonitor;
                // The license is checked before each add. A failure propagates before later
                // entries are added and before monitoring restarts.
                AntivirusImpl.checkLicense();
                avEngine.monitor.getMonitor().addPath(entry.type, entry.path);
            }
        }

        ((FileSystemMonitorAdapter) monitor).startMonitoring();
    }

    /**
     * Reads the mode from settings, not from the cached monitorMode, and rebuilds only the
     * folders. Scan and clean modes stay as they are, no event is posted, and Disabled does
     * nothing.
     */
    public void reapplyCurrentMode() {
        MonitorMode mode = avSettings.getMonitorMode();
        if (mode != MonitorMode.Disabled) {
            try {
                applyModeFolders(mode);
            } catch (SdkLicenseViolationException e) {
                String tag = Logger2.tag("h");
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).error(tag, "Failed to update FS monitor monitored folders", e);
                }
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Synchronized on the controller, so settings callbacks run one at a time. With no engine
     * bound it logs and reports an IllegalStateException instead of throwing it.
     */
    public synchronized void refreshSettings() {
        if (((FileSystemMonitorAdapter) this.monitor).nativeMonitor != null) {
            applyMonitorMode(avSettings.getMonitorMode());
            // 512 is set while install scanning is on, 0x80000 while update scanning is off
            AppMonitor appMonitor = fileObserver;
            // scanInstalled follows the cloud check setting. This first flag value uses
            // scanUpdated as it stood before the second block updates it.
            boolean scanInstall = appMonitor.scanInstalled = avSettings.isCloudCheckEnabled();
            PackageCache installState = appMonitor.cache;
            int installFlags = scanInstall ? 512 : 0;
            // Example: cloud check on and scanUpdated false give 512 | 0x80000 = 0x80200.
            if (!appMonitor.scanUpdated) {
                installFlags |= 0x80000;
            }
            // Flags reach the bases check only while running. They are stored in state.flags either
            // way.
            if (installState.running) {
                UriPaths.checkBasesAvailable(installFlags);
            }
            installState.flags = installFlags;
            appMonitor.cache.startTime = 0L;

            AppMonitor updateMonitor = fileObserver;
            // scanUpdated is the inverse of riskware detection, and the install bit reuses
            // scanInstalled from above. Example: riskware on and cloud check off give 0x80000.
            boolean scanUpdate = updateMonitor.scanUpdated = !avSettings.isMonitorRiskwareDetectionEnabled();
            PackageCache updateState = updateMonitor.cache;
            int updateFlags = updateMonitor.scanInstalled ? 512 : 0;
            if (!scanUpdate) {
                updateFlags |= 0x80000;
            }
            if (updateState.running) {
                UriPaths.checkBasesAvailable(updateFlags);
            }
            // Both blocks write to the same cache object, so this value replaces the one stored
            // above.
            updateState.flags = updateFlags;
            updateMonitor.cache.startTime = 0L;
        } else {
            IllegalStateException exception = new IllegalStateException("Trying to update not inited monitor!");
            Logger2.error("h", exception);
            ((CrashDetector) errorHolder.get()).report(exception);
        }
    }

    @Override
    public void onReceive(Intent intent) {
        String[] mountActions = MediaMountEventsReceiver.ACTIONS;
        // Only the media-mounted action triggers a rebuild, so storage roots are read again after
        // a mount.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            reapplyCurrentMode();
        }
    }
}
