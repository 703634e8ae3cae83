/*
 * Worker body of a scan session, run on the thread that ScanDispatcher.startScan creates. It takes
 * a wake lock and, except for quick scans, starts a FileCountTask to fill in the progress total.
 * It builds the engine flags and scan depth from settings, then runs the scan variant chosen by
 * scanType through the dispatcher. Afterwards it records the duration, timestamps and counts,
 * notifies listeners, and opens the result screen. Last, it clears the dispatcher's scanning flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.SystemClock;

import com.dorrarex.components.utils.SharedUtils;
import com.evvania.antivirus.AntivirusScanType;
import com.evvania.antivirus.gui.AvScanResultActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;

import java.io.File;
import java.io.Serializable;

final class ScanRunnable implements Runnable {
    final ScanDispatcher dispatcher;

    ScanRunnable(ScanDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.deleteMode = false;
        Context context =  KMSApplication.appContext;
        this.dispatcher.wakeLock = SharedUtils.tryToAcquireWakeLock(context, "KMSWakeLock");
        // Quick scans get no counting task. totalFiles then stays 0 unless scanInstalledApps sets
        // it, so no percentage progress is reported.
        if (this.dispatcher.scanType != AntivirusScanType.Quick.getScanFlag()) {
            Thread thread  = new Thread(new FileCountTask(this));
            thread.start();
        }

        AntivirusSettings settings = (AntivirusSettings)Settings2.instance.getSection(0);
        int mode;
        boolean isRecursive;
        boolean isArchiveProcessing;
        boolean isExtensionCheck;
        // Settings are read and counters 17 and 18 zeroed together under the class lock.
        synchronized (AntivirusSettings.class) {
            mode = (Integer)settings.getValue(0);
            isRecursive = (Boolean)settings.getValue(1);
            isArchiveProcessing = (Boolean)settings.getValue(11);
            isExtensionCheck = (Boolean)settings.getValue(3);


            settings.setValue(17, 0);
            settings.setValue(18, 0);
        }

        int flags = 0;
        if (mode == 1) {
            flags |= 128;
        }
        if (!isArchiveProcessing) {
            flags |= 0x800;
        }
        if (isExtensionCheck) {
            flags |= 2;
        }

        int level;
        if (isRecursive) {
            level = 5;
        } else {
            level = 2;
        }

        ScanContext scanSession = this.dispatcher.scanSession;
        boolean currentSdCardNeedsToBeScanned = ((Boolean)settings.getValue(9)).booleanValue();
        int sdCardMode = 0;
        if (currentSdCardNeedsToBeScanned) {
            sdCardMode = 1;
        }
        scanSession.flags = (flags | 0x2000);
        scanSession.scanType = sdCardMode;

        // Type 8 scans only installed apps and files report 8 with totals. Type 2 scans apps, then
        // scanPath with this app's own APK folder excluded, and files report 7.
        if (this.dispatcher.scanType == 8) {
            this.dispatcher.scanInstalledApps(level, true);
        } else if (this.dispatcher.scanType == 2) {
            this.dispatcher.scanInstalledApps(level, false);

            ApplicationInfo ownAppInfo = ScanDispatcher.getOwnAppInfo();
            if (ownAppInfo != null) {
                File ownFile = new File(ownAppInfo.sourceDir);
                this.dispatcher.scanPath(this.dispatcher.scanPath, level, new String[] { ownFile.getParent() }, this.dispatcher);
            }

            addScanReport();
        } else {
            if (this.dispatcher.includeInstalledApps) {
                this.dispatcher.scanInstalledApps(level, false);
            }

            // When scanSdCard is set, the external storage directory is passed as the exclusion
            // list.
            if (this.dispatcher.scanSdCard) {
                this.dispatcher.scanPath(this.dispatcher.scanPath, level, 
                        new String[]{Environment.getExternalStorageDirectory().toString()}, this.dispatcher);
            } else {
                this.dispatcher.scanPath(this.dispatcher.scanPath, level, null, this.dispatcher);
            }
            addScanReport();
        }

        this.dispatcher.durationMs = SystemClock.elapsedRealtime() - this.dispatcher.startTime;

        Intent intent = new Intent(KMSApplication.appContext, AvScanResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SCAN_MODE", this.dispatcher.scanType);
        // A cancelled run only flags the result screen. A completed run stores its time in setting
        // 16, and in 13 too for type 2, and schedules event 13.
        if (this.dispatcher.stopRequested) {
            intent.putExtra("com_evvania_scan_result_cancelled", true);
        } else {
            long scanTime = System.currentTimeMillis();
            settings.setValue(16, scanTime);
            if (this.dispatcher.scanType == 2) {
                settings.setValue(13, scanTime);
            }
            settings.save();
            AppContext.getEndpointClient().scheduleEvent(13);
        }

        settings.setValue(17, this.dispatcher.warningCount);
        settings.setValue(18, this.dispatcher.detectedCount);
        synchronized (dispatcher.listeners) {
            for (ScanEventReporter reporter : dispatcher.listeners) {
                reporter.reportScanFinished();
            }
        }
        context.startActivity(intent);
        // The wake lock is released only after the result screen has been started.
        SharedUtils.tryToReleaseWakeLock(this.dispatcher.wakeLock);
        this.dispatcher.wakeLock = null;
        this.dispatcher.lastObjectName = null;
        // Cleared last, so startScan refuses a new session until this cleanup has run.
        this.dispatcher.scanning = false;
    }

    /**
     * Report 7 uses the same layout as report 8: scan path, then warnings, detections, cures,
     * quarantines, removals and errors.
     */
    private void addScanReport() {
        Reports.add(7, new Serializable[]{this.dispatcher.scanPath, this.dispatcher.warningCount,
                this.dispatcher.detectedCount,
                this.dispatcher.curedCount, this.dispatcher.quarantinedCount,
                this.dispatcher.removedCount, this.dispatcher.errorCount });
    }
}
