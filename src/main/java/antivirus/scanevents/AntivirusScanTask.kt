/*
 * Runs one antivirus scan as a Runnable. run posts a start event, holds a wake lock, sets engine
 * flags, picks extra root paths, posts an object count for progress, then hands off to runAppScan,
 * runFolderScan or both. Afterwards it saves last-scan settings and syncs threat lists. When the
 * AndroidForWorkManager is connected, the scan methods send a command on its command queue and
 * block on its response queue to merge the other profile's app count or result counters. The
 * volatile flags are shared across threads, and stopped is read between phases so that setting it
 * skips the remaining steps.
 */
package antivirus.scanevents

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.antivirus.EventBus
import app.antivirus.EventMarker
import app.antivirus.NotVerifiedAppsTracker
import app.antivirus.PathResolver
import app.antivirus.RemovalProgressWaiter
import app.antivirus.ScanResultReporter
import app.counters.CounterSet
import app.logging.Logger2
import app.storage.StorageUtils
import com.norsavia.shared.SdkUtils
import com.evvania.antivirus.AntivirusEventType
import com.evvania.antivirus.scan.AntivirusScanStartParams
import com.evvania.antivirus.scan.AntivirusScanType
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.ScanExpiredSingleTimeEvent
import com.evvania.kmsshared.settings.SettingsProvider
import device.id.HardwareIds
import antivirus.engine.ScanEngine
import app.di.ComponentHolder
import storage.sdcard.StorageVolumeChecker
import app.strings.StringUtils2
import threatinfo.ViewFinder
import java.io.File

/**
 * Dependencies other than the constructor arguments come from the app component in init, so
 * constructing this task needs ComponentHolder to be ready.
 */
class AntivirusScanTask(
    val context: Context,
    endpoint: AndroidForWorkManager,
    val scanStartParams: AntivirusScanStartParams,
    val scanHolder: accessibility2.ComponentHolder,
    val completionCallback: RemovalProgressWaiter
) : Runnable {

    /**
     * True only while runAppScan runs past its first stopped check; both exits of that method
     * reset it.
     */
    @Volatile var scanning = false
    @Volatile var stopped = false
    /**
     * True for the whole body of run, from before the start event until after the finish event.
     */
    @Volatile var running = false
    /**
     * Total sent in ScanProgressCalculated: set by runAppScan for Quick scans and by run for
     * Folder and Full scans.
     */
    @Volatile var scanObjectCount = 0

    /**
     * Stored under the narrower type, but the casts back to AndroidForWorkManager succeed because
     * the constructor parameter has that type.
     */
    val endpoint: ProfileSyncMarker = endpoint

    val settingsProvider: SettingsProvider
    val alarmScheduler: EventScheduler
    val scanReporter: ScanResultReporter
    val scanConfig: StorageVolumeChecker
    val scanStateStore: EventMarker
    val scanStateProvider: ScanStateHolder
    val profileSyncCommands: WorkProfileInfo
    val pathFilter: PathResolver
    val eventBus: EventBus

    /**
     * checkNotNull throws IllegalStateException when a provider yields null, so a missing
     * dependency fails construction instead of failing partway through a scan; profileSyncCommands
     * is not checked.
     */
    init {
        val appComponent = ComponentHolder.instance.getAppComponent()
        val appComponent1 = ComponentHolder.instance.getAppComponent()
        settingsProvider = checkNotNull(appComponent.getSettingsProvider())
        alarmScheduler = checkNotNull(appComponent.getEventScheduler())
        scanReporter = checkNotNull(appComponent.scanResultReporterProvider.get() as ScanResultReporter?)
        scanConfig = checkNotNull(appComponent.storageVolumeCheckerProvider.get() as StorageVolumeChecker?)
        scanStateStore = checkNotNull(appComponent.eventMarkerProvider.get() as EventMarker?)
        scanStateProvider = checkNotNull(appComponent.scanStateHolderProvider.get() as ScanStateHolder?)
        profileSyncCommands = appComponent.getWorkProfileInfo()
        pathFilter = PathResolver(appComponent.getPathResolverSource())
        eventBus = checkNotNull(appComponent1.eventBusProvider.get() as EventBus?)
    }

    /**
     * checkSdCard is true only from the Quick branch of run. It makes this method post its own
     * progress count and report finish code 8; Full passes false because run already counted
     * objects and reports the finish after the folder scan.
     */
    fun runAppScan(scanType: AntivirusScanType, checkSdCard: Boolean) {
        if (stopped) return
        scanning = true
        val installedPackages = SdkUtils.getInstalledApplications(context, 0)
        val apps = mutableListOf<ApplicationInfo>()

        // Skip system apps that were never updated, root-owned apps and apps located under /system
        for (pkg in installedPackages) {
            val isSystem = (pkg.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            val isUpdated = (pkg.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
            // Example: an app with FLAG_SYSTEM alone is skipped, while one with both FLAG_SYSTEM
            // and FLAG_UPDATED_SYSTEM_APP passes this check and still faces the uid and path
            // checks.
            if (isSystem && !isUpdated) continue
            if (pkg.uid == 0) continue
            if (pkg.sourceDir.startsWith("/system")) continue
            apps.add(pkg)
        }

        if (checkSdCard) {
            val sdListSize = apps.size
            val forWorkManager = endpoint as AndroidForWorkManager
            // The other profile's app count is requested and awaited synchronously; when not
            // connected or interrupted it counts as 0.
            val resultTaskListSize = if (forWorkManager.connected.get()) {
                val command = ProfileSyncCommand(ProfileSyncCommandType.GetNumberOfAppsForScan, true)
                forWorkManager.commandQueue.send(command)
                try {
                    forWorkManager.responseQueue.awaitResponse(command, 0) as Int
                } catch (e: InterruptedException) {
                    Logger2.logException("P", e)
                    0
                }
            } else {
                0
            }
            // Example: 40 local apps plus 15 reported by the work profile give 55.
            scanObjectCount = sdListSize + resultTaskListSize
            val scanProgressEvent = AntivirusEventType.ScanProgressCalculated.newEvent(scanObjectCount)
            (eventBus as BaseKesEventRepository).postEvent(scanProgressEvent)
        }

        // With no engine, nothing is scanned, but counters are still notified and the tracker is
        // still reset below.
        val scanEngine = scanHolder.field5 as ScanEngine?
        scanEngine?.scanApplications(apps)

        // On stop, the work-profile scan is skipped but the same cleanup as the normal path runs,
        // so scanning never stays true.
        if (stopped) {
            (scanStateProvider as ScanReporter).notifyCountersChanged()
            if (checkSdCard) {
                (scanStateProvider as ScanReporter).reportScanFinished(8, scanStartParams)
            }
            val notVerifiedAppsTracker = scanStateStore as NotVerifiedAppsTracker
            notVerifiedAppsTracker.notVerifiedPackages.clear()
            notVerifiedAppsTracker.extraNotScannedCount = 0
            notVerifiedAppsTracker.save()
            scanning = false
            return
        }

        // Only Quick merges the other profile's counters here; Full gets them from runFolderScan.
        // A null reply to the PutScanResult await becomes an empty CounterSet.
        if (scanType == AntivirusScanType.Quick) {
            val forWorkManager = endpoint as AndroidForWorkManager
            val scanResultCounters = if (forWorkManager.connected.get()) {
                val command = ProfileSyncCommand(ProfileSyncCommandType.Scan, false)
                forWorkManager.commandQueue.sendWithData(command, scanType)
                try {
                    forWorkManager.responseQueue.awaitResponse(ProfileSyncCommand(ProfileSyncCommandType.PutScanResult, false), CounterSet()) as CounterSet? ?: CounterSet()
                } catch (e: InterruptedException) {
                    Logger2.logException("P", e)
                    CounterSet()
                }
            } else {
                CounterSet()
            }
            (scanStateProvider as ScanReporter).addCounters(scanResultCounters)
            (scanStateProvider as ScanReporter).notifyCountersChanged()
        }
        (scanStateProvider as ScanReporter).notifyCountersChanged()
        if (checkSdCard) {
            (scanStateProvider as ScanReporter).reportScanFinished(8, scanStartParams)
        }
        // The not-verified list and the extra count are cleared and saved after every app scan,
        // whether or not it was stopped.
        val notVerifiedAppsTracker = scanStateStore as NotVerifiedAppsTracker
        notVerifiedAppsTracker.notVerifiedPackages.clear()
        notVerifiedAppsTracker.extraNotScannedCount = 0
        notVerifiedAppsTracker.save()
        scanning = false
    }

    /**
     * filesToScan is the extra root array from run, or null. The method does nothing without an
     * engine or when already stopped.
     */
    fun runFolderScan(scanType: AntivirusScanType, scanPath: String, filesToScan: Array<String>?) {
        val scanEngine = scanHolder.field5 as ScanEngine?
        if (scanEngine == null || stopped) return
        scanEngine.scanFolder(scanPath, filesToScan)
        // A stop during the engine's folder pass skips the work-profile sync and the counter
        // merge.
        if (stopped) return

        // Example: a Folder scan of "/sdcard/Download" does not sync with the work profile; a Full
        // scan, or any scan of "/", does, as long as the path is a directory.
        if (File(scanPath).isDirectory &&
            (scanType == AntivirusScanType.Full || File.separator == scanPath)) {
            val forWorkManager = endpoint as AndroidForWorkManager
            val scanResultCounters = if (forWorkManager.connected.get()) {
                val command = ProfileSyncCommand(ProfileSyncCommandType.Scan, false)
                forWorkManager.commandQueue.sendWithData(command, AntivirusScanType.Full)
                try {
                    forWorkManager.responseQueue.awaitResponse(ProfileSyncCommand(ProfileSyncCommandType.PutScanResult, false), CounterSet()) as CounterSet? ?: CounterSet()
                } catch (e: InterruptedException) {
                    Logger2.logException("P", e)
                    CounterSet()
                }
            } else {
                CounterSet()
            }
            (scanStateProvider as ScanReporter).addCounters(scanResultCounters)
            (scanStateProvider as ScanReporter).notifyCountersChanged()
        }
    }

    override fun run() {
        running = true

        val scanStartedEvent = AntivirusEventType.ScanStarted.newEvent(scanStartParams)
        (eventBus as BaseKesEventRepository).postEvent(scanStartedEvent)

        // Released near the end of run, after settings are saved and threats synced.
        val wakeLock = HardwareIds.acquireWakeLock(context, "KMSWakeLock")

        // Base flag value; the riskware setting ORs in one more bit before the flags reach the
        // engine.
        var scanFlags = 512
        val avSettings = settingsProvider.antivirusSettings
        if (avSettings.isOnDemandRiskwareDetectionEnabled) {
            scanFlags = scanFlags or 524288
        }

        val scanEngine = scanHolder.field5 as ScanEngine?
        scanEngine?.setScanFlags(scanFlags)

        val scanPath = scanStartParams.scanPath
        var scanType = scanStartParams.scanType
        // Scanning the root folder is treated as a full scan
        if (scanType == AntivirusScanType.Folder && File.separator == scanPath) {
            scanType = AntivirusScanType.Full
        }

        // Only Full produces extra paths. For a profile owner these are the SD card list minus the
        // primary external storage path, plus the grandparent of this app's APK. Example:
        // "/data/app/pkg-1/base.apk" adds "/data/app". An empty list becomes null.
        val scanMode = when (scanType) {
            AntivirusScanType.Full -> {
                val sdCards = mutableListOf<String>()
                if (profileSyncCommands.isProfileOwner()) {
                    val mutableCardReaderFolders = ArrayList(StorageUtils.loadSdkList())
                    val externalStoragePath = scanConfig.externalStoragePath
                    if (StringUtils2.isNotEmpty(externalStoragePath)) {
                        mutableCardReaderFolders.remove(externalStoragePath)
                    }
                    sdCards.addAll(mutableCardReaderFolders)
                }
                try {
                    // If the package lookup fails, the APK-derived path is simply not added.
                    val selfAppInfo: ApplicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
                    File(selfAppInfo.sourceDir).parentFile?.parent?.let {
                        sdCards.add(it)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // noop
                }
                if (sdCards.isNotEmpty()) {
                    sdCards.toTypedArray()
                } else {
                    null
                }
            }
            AntivirusScanType.Folder, AntivirusScanType.Quick -> null
            else -> throw IllegalArgumentException("Unexpected scan mode $scanType")
        }

        // Quick is not counted here because runAppScan posts its own count when checkSdCard is
        // true.
        val countingEngine = scanHolder.field5 as ScanEngine?
        if (countingEngine != null) {
            val pathsToScan = scanMode ?: emptyArray()
            val scanPathValue = scanStartParams.scanPath

            when (scanType) {
                AntivirusScanType.Folder -> {
                    // A Folder target that is not a directory is a single file and counts as 1
                    // without asking the engine.
                    scanObjectCount = if (!File(scanPathValue).isDirectory) 1 else countingEngine.countObjects(scanPathValue, pathsToScan)
                    val scanProgressEvent = AntivirusEventType.ScanProgressCalculated.newEvent(scanObjectCount)
                    (eventBus as BaseKesEventRepository).postEvent(scanProgressEvent)
                }
                AntivirusScanType.Full -> {
                    scanObjectCount = countingEngine.countObjects(scanPathValue, pathsToScan)
                    val scanProgressEvent = AntivirusEventType.ScanProgressCalculated.newEvent(scanObjectCount)
                    (eventBus as BaseKesEventRepository).postEvent(scanProgressEvent)
                }
                else -> {}
            }
        }

        // Folder and Full wait for awaitRemovalProgress before notifying counters and reporting
        // finish code 7.
        when (scanType) {
            AntivirusScanType.Quick -> runAppScan(scanType, true)
            AntivirusScanType.Folder -> {
                runFolderScan(scanType, scanPath, scanMode)
                completionCallback.awaitRemovalProgress()
                (scanStateProvider as ScanReporter).notifyCountersChanged()
                (scanStateProvider as ScanReporter).reportScanFinished(7, scanStartParams)
            }
            AntivirusScanType.Full -> {
                // Apps are scanned before folders. Passing false keeps runAppScan from posting a
                // second progress count and from reporting code 8.
                runAppScan(scanType, false)
                runFolderScan(scanType, scanPath, scanMode)
                completionCallback.awaitRemovalProgress()
                (scanStateProvider as ScanReporter).notifyCountersChanged()
                (scanStateProvider as ScanReporter).reportScanFinished(7, scanStartParams)
            }
            else -> throw IllegalArgumentException("Unexpected scan mode $scanType")
        }

        // A stopped scan records no dates, counts or threat sync, but still releases the wake lock
        // and posts ScanFinished.
        if (!stopped) {
            val antivirusSettingsEditor = settingsProvider.antivirusSettings.edit()
            // Folder scans update only the last scan info and counts; they do not change scan
            // dates or schedule ScanExpiredSingleTimeEvent.
            if (scanType == AntivirusScanType.Full || scanType == AntivirusScanType.Quick) {
                val now = System.currentTimeMillis()
                antivirusSettingsEditor.setLastScanDate(now)
                if (scanType == AntivirusScanType.Full) {
                    antivirusSettingsEditor.setLastFullScanDate(now)
                }
                alarmScheduler.schedule(ScanExpiredSingleTimeEvent())
            }
            antivirusSettingsEditor.setLastScanInfo(scanStartParams)
            // The files count is taken from counters.hits and the threats count from
            // counters.misses.
            antivirusSettingsEditor.setLastScanFilesCount((scanStateProvider as ScanReporter).counters.hits.get())
            antivirusSettingsEditor.setLastScanThreatsCount((scanStateProvider as ScanReporter).counters.misses.get())
            antivirusSettingsEditor.commit()

            // The copy is made while holding the ScanReporter's monitor, so writers that
            // synchronize on it cannot change the list during the copy.
            val threatHoldersCopy = synchronized(scanStateProvider as ScanReporter) {
                ArrayList((scanStateProvider as ScanReporter).threatHolders)
            }
            val threatList = ViewFinder.convert(threatHoldersCopy)
            val detailedThreatsList = ViewFinder.convert((scanStateProvider as ScanReporter).getDetailedThreats())
            // stopped is read again here, so it is true if it was set after the check above.
            scanReporter.syncWithScan(scanStartParams, threatList, detailedThreatsList, stopped)
        }

        HardwareIds.releaseWakeLock(wakeLock)

        val scanFinishedEvent = AntivirusEventType.ScanFinished.newEvent()
        (eventBus as BaseKesEventRepository).postEvent(scanFinishedEvent)

        // Cleared only after ScanFinished is posted, so running is still true while that event is
        // being posted.
        running = false
    }
}
