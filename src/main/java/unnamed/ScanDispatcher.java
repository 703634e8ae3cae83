/*
 * Runs one antivirus scan session and turns the scan engine's callbacks into counts, reports,
 * listener notifications and threat handling. startScan resets every counter and starts a worker
 * thread running ScanRunnable, which calls scanInstalledApps and scanPath on this object. The
 * engine then calls onScanEvent for progress, detections, cures, current-file names and per-file
 * warnings or errors. Detections go to handleDetection for plain files, or to handleActiveThreat
 * for installed packages. Both can open a user action screen and then block the scan thread in
 * waitWhilePaused until resumeScan is called from another thread. The counters are plain fields
 * that ScanRunnable reads for its reports once the scan returns.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.SystemClock;

import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.evvania.antivirus.gui.AvUserActionActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.reports.MalwareAppDeletionReportInvisibleActivity;
import com.evvania.kmsshared.reports.Reports;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ScanDispatcher implements ScannerEventListener {
    int scanType;
    String scanPath;
    boolean scanSdCard;
    boolean includeInstalledApps;
    ScanContext scanSession;
    long startTime;
    long durationMs;
    private long lastLogTime;
    private long lastDetectionTime;
    // 1 = delete, 2 = quarantine, 3 = skip
    int userAction;
    /**
     * Reset to false by startScan; handleDetection opens the prompt for action setting 1 only
     * while this is false.
     */
    boolean userActionShown;

    int totalFiles;
    /**
     * Every loop over the listeners holds the vector's monitor, so iteration and notification are
     * serialised on that lock.
     */
    Vector<ScanEventReporter> listeners = new Vector<ScanEventReporter>();
    String lastObjectName;
    private long lastObjectNameTime;
    private int scannedCount;
    private int lastPercent;

    /**
     * Volatile because it is polled on the scan thread, in scanApplications and onScanEvent, while
     * it may be written from another thread.
     */
    volatile boolean stopRequested;
    boolean scanning;
    private boolean paused;

    int warningCount;
    int detectedCount;
    int removedCount;
    /**
     * Packages whose deletion was handed off in handleActiveThreat; getRemovedCount checks them
     * once to see which are really gone.
     */
    private HashSet<String> packagesToCheck = new HashSet<String>();
    private boolean packagesChecked;
    int errorCount;
    int quarantinedCount;
    int curedCount;

    /**
     * True only while scanInstalledApps runs; during that time onScanEvent sends every detection
     * to handleActiveThreat instead of handleDetection.
     */
    boolean deleteMode;
    PowerManager.WakeLock wakeLock;

    /**
     * Scans the non-system installed apps at the given depth. With reportTotals, it announces the
     * app count as the progress total and adds report 8 with the session counters. Setting 14 is
     * always reset to 0 and the status notification reposted, even when nothing was scanned.
     */
    final void scanInstalledApps(int level, boolean reportTotals) {
        deleteMode = true;
        List<ApplicationInfo> packages = KMSApplication.appContext.getPackageManager().getInstalledApplications(0);
        if (packages != null) {
            Iterator<ApplicationInfo> iterator = packages.iterator();
            // If this app's own ApplicationInfo cannot be read, the list is neither filtered nor
            // scanned, and no total is announced.
            if (getOwnAppInfo() != null) {
                // Remove installed system applications
                while (iterator.hasNext()) {
                    ApplicationInfo pkg = iterator.next();
                    // Bit 1 is ApplicationInfo.FLAG_SYSTEM and bit 128 is FLAG_UPDATED_SYSTEM_APP,
                    // so a system app that was updated outside /system is still scanned. Apps
                    // running as uid 0, or installed under /system, are always dropped.
                    if ((((pkg.flags & 1) != 0) && ((pkg.flags & 128) == 0)) || (pkg.uid == 0)
                            || pkg.sourceDir.startsWith("/system")) {
                        iterator.remove();
                    }
                }

                if (reportTotals) {
                    totalFiles = packages.size();
                    onFilesCounted(totalFiles);
                }
                scanApplications(packages, level);
            }
        } else {
            if (reportTotals) {
                totalFiles = 0;
                onFilesCounted(totalFiles);
            }
            // A null package list still produces one progress event through scanApplications.
            scanApplications(null, level);
        }
        if (reportTotals) {
            Reports.add(8, new Serializable[]{scanPath, warningCount,
                    detectedCount, curedCount,
                    quarantinedCount, removedCount, errorCount});
        }
        AntivirusSettings settings = (AntivirusSettings) Settings2.instance.getSection(0);
        settings.setValue(14, 0);
        settings.save();
        StatusNotification.repost();
        deleteMode = false;
    }

    /**
     * Corrects the counts lazily, only once per session. Each package handed off for deletion was
     * counted as an error; any package that no longer resolves is moved from errors to removals.
     * For example, with errorCount 3 and removedCount 0, two uninstalled packages give errorCount
     * 1 and removedCount 2.
     */
    public final int getRemovedCount() {
        if (!packagesChecked) {
            PackageManager packageManager = KMSApplication.appContext.getPackageManager();
            for (String pkgName : packagesToCheck) {
                try {
                    packageManager.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    errorCount--;
                    removedCount++;
                }
            }
            packagesToCheck.clear();
            packagesChecked = true;
        }
        return removedCount;
    }

    /**
     * Sets the flag first so that waitWhilePaused blocks even when the engine is not currently
     * scanning and is not paused itself.
     */
    private void pauseScan() {
        paused = true;
        if (this.scanSession != null) {
            ScanContext scanSession = this.scanSession;
            if (scanSession.scanner.isScanInProgress() && !scanSession.scanner.isPaused()) {
                scanSession.scanner.pauseScan();
            }
        }
    }

    /**
     * The notify call wakes the scan thread waiting in waitWhilePaused; both methods lock this
     * object. The call does nothing unless a scan is running.
     */
    public final synchronized void resumeScan() {
        if (scanning) {
            paused = false;
            notify();
            ScanContext scanSession = this.scanSession;
            if (scanSession.scanner.isScanInProgress() && scanSession.scanner.isPaused()) {
                scanSession.scanner.resumeScan();
            }
        }
    }

    /**
     * Accepts a new session only while no scan is running, and returns null otherwise. All
     * counters and timestamps are reset before the worker thread starts, because the thread reads
     * and increments them at once. Listeners hear about the start after the thread is already
     * running.
     */
    public final synchronized Thread startScan(ScanContext session, int scanType, String objectName, boolean scanSdCard, boolean includeInstalledApps) {
        Thread result = null;

        if (!scanning) {
            scanning = true;
            stopRequested = false;
            this.scanType = scanType;
            this.scanPath = objectName;
            this.scanSdCard = scanSdCard;
            this.includeInstalledApps = includeInstalledApps;
            scanSession = session;
            warningCount = 0;
            totalFiles = 0;
            detectedCount = 0;
            removedCount = 0;
            errorCount = 0;
            quarantinedCount = 0;
            durationMs = 0;
            curedCount = 0;
            scannedCount = 0;
            lastPercent = 0;
            packagesToCheck.clear();
            packagesChecked = false;
            userActionShown = false;
            lastObjectName = "";
            startTime = SystemClock.elapsedRealtime();
            lastDetectionTime = startTime;
            lastObjectNameTime = startTime;
            result = new Thread(new ScanRunnable(this));
            result.start();

            synchronized (listeners) {
                for (ScanEventReporter reporter : listeners) {
                    reporter.reportScanStarted();
                }
            }
        }

        return result;
    }

    /**
     * Scans each app's APK, emits one progress event per app, and stops between apps once a stop
     * is requested.
     */
    final void scanApplications(List<ApplicationInfo> apps, int scanLevel) {
        if (apps != null) {
            for (ApplicationInfo app : apps) {
                scanPath(app.sourceDir, scanLevel, null, this);

                onScanEvent(0, 0, null, ThreatType.None);
                if (this.stopRequested) {
                    return;
                }
            }
        } else {
            onScanEvent(0, 0, null, ThreatType.None);
        }
    }

    /**
     * Directories go to scanFolder with the exclusion list; files go to scanFile, which takes no
     * exclusions. Both use the session's engine flags.
     */
    final void scanPath(String path, int level, String[] exclusions, ScannerEventListener listener) {
        if (this.scanSession.scanner.isDirectory(path)) {
            ScanContext context = this.scanSession;
            context.scanner.scanFolder(path, context.flags, level, listener, exclusions, true);
        } else {
            ScanContext context2 = this.scanSession;
            context2.scanner.scanFile(path, context2.flags, level, listener, true);
        }
    }

    private void onFilesCounted(int totalCount) {
        synchronized (listeners) {
            for (ScanEventReporter reporter : listeners) {
                reporter.reportScanProgressCalculated(totalCount);
            }
        }
    }

    /**
     * Engine callback on the scan thread. The event types are: 0 progress, 1 detection, 3
     * detection needing action, 10 cured, 5 current object, 2 per-file warning or error. Returns 2
     * once a stop is requested, otherwise 0.
     */
    @Override
    public final int onScanEvent(int eventType, int filesCount, ThreatInfo threatInfo, ThreatType type) {
        String objectName = null;
        String fullFilePath = null;
        String virusName = null;

        if (threatInfo != null) {
            objectName = threatInfo.getObjectName();
        }
        if (threatInfo != null) {
            fullFilePath = threatInfo.getFileFullPath();
        }
        if (threatInfo != null) {
            virusName = threatInfo.getVirusName();
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Writes a log line at most once every 60 seconds of engine events.
        if (currentTime - this.lastLogTime >= 60000L) {
            this.lastLogTime = currentTime;
            KMSLog.logInfo("Continue scanning: event time - " + String.valueOf(this.lastLogTime));
        }
        switch (eventType) {
            case 0:
                this.scannedCount++;
                int percent;
                // Listeners are notified only when the whole percentage rises. For example, with
                // totalFiles 200, file 3 gives 300/200 = 1 and notifies, but file 4 gives 2 and
                // notifies again only because it passed 1. While totalFiles is 0, nothing is ever
                // reported.
                if (totalFiles != 0) {
                    percent = (this.scannedCount * 100) / totalFiles;
                } else {
                    percent = 0;
                }
                if (percent - this.lastPercent > 0) {
                    this.lastPercent = percent;
                    synchronized (listeners) {
                        for (ScanEventReporter reporter : listeners) {
                            reporter.reportScanProgressChanged(scannedCount);
                        }
                    }
                }
                break;
            case 1:
                detectedCount++;
                Reports.addDetection(type, objectName, virusName);
                KMSApplication.incrementSecondCounterIfEnabled();
                Utils.playInfectedSound();
                synchronized (listeners) {
                    for (ScanEventReporter reporter : listeners) {
                        reporter.reportVirusDetected(fullFilePath, virusName);
                    }
                }

                // When settings value 1 is true, the detection is only counted, reported and
                // announced; no delete, quarantine or prompt follows.
                boolean isCured = (Boolean) ((AntivirusSettings) Settings2.instance.getSection(0)).getValue(1);
                if (!isCured) {
                    if (deleteMode) {
                        handleActiveThreat(virusName, fullFilePath, type);
                    } else {
                        handleDetection(virusName, fullFilePath, type);
                    }
                }
                break;
            case 3:
                // A path that maps to an installed package is treated as an app threat even
                // outside deleteMode.
                if ((deleteMode) || (Utils.getPackageNameByPath(fullFilePath) != null)) {
                    handleActiveThreat(virusName, fullFilePath, type);
                } else {
                    handleDetection(virusName, fullFilePath, type);
                }
                break;
            case 10:
                curedCount++;
                Reports.addObjectCuring(objectName);
                break;
            case 5:
                currentTime = SystemClock.elapsedRealtime();
                // Current-file names are forwarded at most every 300 ms; lastObjectName is updated
                // only when a notification is sent.
                if (currentTime - this.lastObjectNameTime >= 300L) {
                    this.lastObjectNameTime = currentTime;
                    synchronized (listeners) {
                        for (ScanEventReporter reporter : listeners) {
                            this.lastObjectName = objectName; 
                            reporter.reportScanStartedForFile(lastObjectName);
                        }
                    }
                }
                break;
            case 2:
                // For event 2, filesCount carries a subcode: 0, 1 and 5 count as warnings; 2 to 4
                // and 6 to 8 count as errors; other values are ignored.
                switch (filesCount) {
                    case 0: 
                    case 1: 
                    case 5:
                        warningCount++;
                        break;
                    case 2: 
                    case 3: 
                    case 4: 
                    case 6: 
                    case 7: 
                    case 8:
                        errorCount++;
                        break;
                    default:
                        break;
                }	
                currentTime = SystemClock.elapsedRealtime();
                if (currentTime - this.lastDetectionTime >= 300L) {
                    this.lastDetectionTime = currentTime;
                    synchronized (listeners) {
                        for (ScanEventReporter reporter : listeners) {
                            
                        }
                    }
                }
                break;
            default:
                break;
        }

        if (this.stopRequested) {
            return 2;
        }
        return 0;
    }

    /**
     * Turns action setting 2 into userAction: 0 becomes quarantine, 2 becomes delete, 3 becomes
     * skip. Setting 1 opens the prompt and blocks until resumed. If setting 1 is chosen after the
     * prompt was already shown, or the setting has another value, userAction keeps its earlier
     * value.
     */
    private void handleDetection(String threatName, String objectName, ThreatType type) {
        int actionSetting = (Integer) ((AntivirusSettings) Settings2.instance.getSection(0)).getValue(2);
        if (actionSetting == 0) {
            userAction = 2;
        } else if (actionSetting == 2) {
            userAction = 1;
        } else if (actionSetting == 3) {
            userAction = 3;
        } else if ((actionSetting == 1) && !this.userActionShown) {
            userAction = 1;
            Context context = KMSApplication.appContext;
            Intent intent = new Intent(KMSApplication.appContext, AvUserActionActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.evvania.useraction.info",threatName);
            intent.putExtra("com.evvania.useraction.file", objectName);
            intent.putExtra("com.evvania.useraction.type", type);
            intent.putExtra("com.evvania.useraction.mode", 1);
            intent.putExtra("com.evvania.useraction.launchedfrom", 1);
            context.startActivity(intent);
            pauseScan();
            waitWhilePaused();
        }

        switch (userAction) {
            case 2:
                QuarantineManager qManager = KMSApplication.getAntivirusController().threatTracker;
                if (qManager != null) {
                    // A return value of 0 means the file was quarantined. The original is then
                    // deleted without being counted as a removal, because it is counted as
                    // quarantined.
                    if (qManager.addToQuarantine(objectName, threatName) == 0) {
                        removeThreat(type, objectName, false);
                        Reports.addObjectQuarantine(objectName);
                        quarantinedCount++;
                    } else {
                        Reports.add(6, objectName);
                        errorCount++;
                        KMSLog.logWarning("AvScanDispatcher::deleteVirus() cannot push to quarantine " + objectName);
                    }
                } else {
                    errorCount++;
                    Reports.add(6, objectName);
                }
                break;

            case 3:
                errorCount++;
                Reports.addObjectSkipped(objectName);
                Reports.addObjectNotCured(objectName);
                break;
            case 1:
                removeThreat(type, objectName, true);
                break;		
            default:
                break;
        }
    }

    /**
     * Deletes the file and, when asked, counts it and reports the removal. On failure it files a
     * report chosen by threat type; a type other than the four listed throws
     * IllegalArgumentException.
     */
    private void removeThreat(ThreatType type, String objectName, boolean reportRemoval) {
        if (deleteFile(objectName)) {
            if (reportRemoval) {
                removedCount++;
                Reports.addObjectDeletion(objectName);
            }
        } else {
            int reportId;
            switch (type) {
                case Riskware:
                    reportId = 53;
                    break;
                case Adware:
                    reportId = 52;
                    break;
                case Malware:
                case TrojanBanker:
                    reportId = 5;
                    break;
                default:
                    throw new IllegalArgumentException("Type of problem in file is not Riskware, Adware, Malware or TrojanBanker");
            }
            Reports.add(reportId, objectName);
        }
    }

    /**
     * Kills the package's background process, then opens the prompt in mode 2 with the app label
     * and package name. Exceptions from the kill are logged. If the label lookup fails, the file
     * extra is null.
     */
    private void handleActiveThreat(String threatName, String objectName, ThreatType type) {
        final String packageName = Utils.getPackageNameByPath(objectName);
        final Context context = KMSApplication.appContext;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            Utils.killBackgroundProcess(activityManager, packageName);
        } catch (Exception e) {
            KMSLog.logException(e);
        }

        PackageManager packageManager = context.getPackageManager();
        String niceName = null;
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            niceName = info.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            KMSLog.logTaggedException("KMS", e);
        }
        Intent intent = new Intent(context, AvUserActionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.evvania.useraction.info", threatName);
        intent.putExtra("com.evvania.useraction.file", niceName);
        intent.putExtra("com.evvania.useraction.package", packageName);
        intent.putExtra("com.evvania.useraction.type", type);
        intent.putExtra("com.evvania.useraction.mode", 2);
        intent.putExtra("com.evvania.useraction.launchedfrom", 1);
        context.startActivity(intent);

        // The scan thread blocks here, and userAction is read only after resumeScan releases it.
        pauseScan();
        waitWhilePaused();
        switch (userAction) {
            case 1: 
            case 2:
                // Delete and quarantine both start package removal and count an error for now;
                // getRemovedCount later turns it into a removal if the package is gone.
                packagesToCheck.add(packageName);
                MalwareAppDeletionReportInvisibleActivity.start(KMSApplication.appContext, packageName, objectName);
                errorCount++;
                break;
            case 3:
                Reports.addObjectSkipped(objectName);
                Reports.addObjectNotCured(objectName);
                break;
            default:
                break;
        }
    }

    /**
     * Interrupts are swallowed, and the loop re-checks the flag, so only resumeScan ends the wait.
     */
    private synchronized void waitWhilePaused() {
        while (this.paused) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Returns false when the delete fails or throws; the exception is logged, never rethrown.
     */
    private static boolean deleteFile(String path) {
        boolean deleteSucceeded = false;
        try {
            File f = new File(path);
            deleteSucceeded = f.delete();
        } catch (Exception e) {
            KMSLog.logExceptionWithMessage(e, "Failed to delete file " + path);
        }
        return deleteSucceeded;
    }

    /**
     * Returns null if this app's own package cannot be resolved.
     */
    static ApplicationInfo getOwnAppInfo() {
        ApplicationInfo result = null;
        Context context = KMSApplication.appContext;
        try {
            PackageManager packageManager = context.getPackageManager();
            result = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        return result;
    }
}
