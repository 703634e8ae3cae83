package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.dorrarex.kashell.aidl.IKashellService$Stub;
import com.dorrarex.kashell.aidl.IScanObserver;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusScanType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.settings.Settings;
import com.norsavia.antivirus.impl.AntivirusImpl;

import java.util.HashMap;
import java.util.Locale;

import app.scanner.BasesInfo;

/**
 * Binder of the Kashell test service. A client starts a full scan under its own id, follows it
 * through its observer and reads the status and counters of each scan it started. One scan runs at
 * a time; a start while any scan runs is ignored and its id stays unknown.
 */
public final class KashellServiceImpl extends IKashellService$Stub {
    /** getScanStatus of an id that was never started. */
    public static final int STATUS_UNKNOWN = -1;
    /** getStatus while the application has not finished its initialisation. */
    public static final int STATUS_NOT_READY = 0;
    /** getStatus when the application is ready and no scan runs. */
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_SCANNING = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_STOPPED = 4;

    private final Context context;
    private final HashMap<String, Integer> scanStatuses = new HashMap<String, Integer>();
    private final HashMap<String, ScanReport> scanReports = new HashMap<String, ScanReport>();
    private ObserverReporter reporter;
    private String currentScanId;
    private IScanObserver currentObserver;
    private boolean stopRequested;
    private volatile int progress;

    public KashellServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized int getScanStatus(String scanId) {
        Integer status = scanStatuses.get(scanId);
        return status != null ? status : STATUS_UNKNOWN;
    }

    @Override
    public int getStatus() {
        if (!KMSApplication.getInstance().initSuccessful) {
            return STATUS_NOT_READY;
        }
        return ScanController.isRunning() ? STATUS_SCANNING : STATUS_IDLE;
    }

    @Override
    public int getVersion() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * Release time of the loaded bases and their record count, e.g. "2024-03-05 14:30:00 (12345)".
     */
    @Override
    public String getDatabaseVersion() {
        BasesInfo info = AntivirusImpl.getInstance().getBasesInfo();
        return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d (%d)",
                info.year, info.month + 1, info.day, info.hour, info.minute, info.second, info.count);
    }

    @Override
    public String getDeviceId() {
        Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        return settings.getGeneralSettings().getDeviceId();
    }

    @Override
    public void startScan(String scanId, IScanObserver observer) {
        synchronized (this) {
            if (ScanController.isRunning() || currentScanId != null) {
                KMSLog.debug("KashellServiceImpl", "scan " + scanId + " ignored: a scan is running");
                return;
            }
            if (reporter == null) {
                reporter = new ObserverReporter();
                ScanController.addListener(reporter);
            }
            currentScanId = scanId;
            currentObserver = observer;
            stopRequested = false;
            progress = 0;
            scanStatuses.put(scanId, STATUS_SCANNING);
        }
        Thread thread = ScanController.startScan(KMSApplication.getAntivirusController().scanner,
                AntivirusScanType.Full.getScanFlag(), "/", true);
        if (thread == null) {
            synchronized (this) {
                scanStatuses.remove(scanId);
                currentScanId = null;
                currentObserver = null;
            }
        }
    }

    /**
     * The counters of a finished or stopped scan in ScanReport.toArray order, or null while it runs
     * or when the id is unknown.
     */
    @Override
    public synchronized int[] getResultIds(String scanId) {
        ScanReport report = scanReports.get(scanId);
        return report != null ? report.toArray() : null;
    }

    /**
     * Returns 0 when a scan of this service was asked to stop, STATUS_UNKNOWN when none runs.
     */
    @Override
    public int stopScan() {
        synchronized (this) {
            if (currentScanId == null) {
                return STATUS_UNKNOWN;
            }
            stopRequested = true;
        }
        ScanController.stopScan();
        return 0;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void notifyObserver(IScanObserver observer, int percent, int virusesNumber, ScanReport report) {
        if (observer == null) {
            return;
        }
        try {
            observer.onScanProgress(percent, virusesNumber, report);
        } catch (RemoteException e) {
            // The client is gone: it gets no further calls for this scan.
            synchronized (this) {
                if (currentObserver == observer) {
                    currentObserver = null;
                }
            }
        }
    }

    /**
     * Forwards the shared scanner's events to the observer of the scan this service started; events
     * of scans started elsewhere are ignored.
     */
    private final class ObserverReporter extends ScanEventReporter {
        ObserverReporter() {
            super(AppContext.getComponents());
        }

        @Override
        public void reportScanStarted() {
        }

        @Override
        public void reportScanProgressCalculated(int totalFiles) {
        }

        @Override
        public void reportScanStartedForFile(String fileName) {
        }

        @Override
        public void reportScanProgressChanged(int percentage) {
            IScanObserver observer;
            synchronized (KashellServiceImpl.this) {
                if (currentScanId == null) {
                    return;
                }
                progress = percentage;
                observer = currentObserver;
            }
            notifyObserver(observer, percentage, ScanController.getDetectedCount(), null);
        }

        @Override
        public void reportVirusDetected(String filePath, String virusName) {
            IScanObserver observer;
            synchronized (KashellServiceImpl.this) {
                if (currentScanId == null) {
                    return;
                }
                observer = currentObserver;
            }
            notifyObserver(observer, progress, ScanController.getDetectedCount(), null);
        }

        /**
         * A stopped scan may report its end twice; only the first report counts.
         */
        @Override
        public void reportScanFinished() {
            IScanObserver observer;
            ScanReport report;
            synchronized (KashellServiceImpl.this) {
                if (currentScanId == null) {
                    return;
                }
                report = new ScanReport(currentScanId, ScanController.getWarningCount(), ScanController.getDetectedCount(),
                        ScanController.getCuredCount(), ScanController.getQuarantinedCount(), ScanController.getRemovedCount());
                scanReports.put(currentScanId, report);
                scanStatuses.put(currentScanId, stopRequested ? STATUS_STOPPED : STATUS_FINISHED);
                if (!stopRequested) {
                    progress = 100;
                }
                observer = currentObserver;
                currentScanId = null;
                currentObserver = null;
            }
            notifyObserver(observer, progress, report.detectedCount, report);
        }
    }
}
