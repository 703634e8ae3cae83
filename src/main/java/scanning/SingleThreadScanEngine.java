package scanning;

import android.content.pm.ApplicationInfo;

import antivirus.engine.ScanEngine;

import app.antivirus.PathResolver;
import app.detection.DetectedObject;
import app.detection.ResultSink;
import app.scan.update.ScanEventBroadcaster;

import com.evvania.analytics.application.actions.ActionsUtils;
import com.norsavia.antivirus.ScannerConstants;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ObjectScanController;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import notifications.NotificationRunner;

/**
 * Runs the scans of the remote test service on one on-demand scanner, object after object. Each
 * threat found is recorded in the service's threat set and reported to the remote callbacks (code
 * 1, threat detected) through the service handler. Detected objects are not cleaned.
 */
public final class SingleThreadScanEngine implements ScanEngine, ResultSink {
    private static final int EVENT_THREAT_DETECTED = 1;
    /** The scanner's event code for a detection. */
    private static final int SCAN_EVENT_DETECTED = 1;
    private static final int CONTINUE_SCAN = 0;
    private static final int STOP_SCAN = 2;

    public final ObjectScanController scanner;
    public final NotificationRunner service;
    public final PathResolver pathResolver;
    public final ActionsUtils analytics;
    private volatile int scanFlags;
    private volatile boolean stopped;

    public SingleThreadScanEngine(ObjectScanController scanner, NotificationRunner service, PathResolver pathResolver,
            ActionsUtils analytics) {
        this.scanner = scanner;
        this.service = service;
        this.pathResolver = pathResolver;
        this.analytics = analytics;
    }

    @Override
    public void setScanFlags(int scanFlags) {
        this.scanFlags = scanFlags;
    }

    /** The number of files under the path, or under the given entries of it when there are any. */
    @Override
    public int countObjects(String path, String[] pathsToScan) {
        if (pathsToScan == null || pathsToScan.length == 0) {
            return countFiles(new File(path));
        }
        int count = 0;
        for (String entry : pathsToScan) {
            count += countFiles(new File(path, entry));
        }
        return count;
    }

    /** Scans the given files of the folder one by one, or the whole folder when none are given. */
    @Override
    public void scanFolder(String path, String[] filesToScan) {
        stopped = false;
        if (filesToScan == null || filesToScan.length == 0) {
            scanner.scanFolder(canonical(path), scanFlags, this, null, true);
            return;
        }
        for (String file : filesToScan) {
            if (stopped) {
                return;
            }
            File target = new File(path, file);
            if (target.isDirectory()) {
                scanner.scanFolder(canonical(target.getPath()), scanFlags, this, null, true);
            } else {
                scanner.scanFile(canonical(target.getPath()), scanFlags, ScannerConstants.CLEAN_MODE_DONOTCLEAN, this, true);
            }
        }
    }

    /** Scans a file, or a folder limited to the given categories (all of it when none are given). */
    @Override
    public void scan(String path, String[] categories) {
        stopped = false;
        String target = canonical(path);
        if (new File(target).isDirectory()) {
            scanner.scanFolder(target, scanFlags, this, categories == null || categories.length == 0 ? null : categories, true);
        } else {
            scanner.scanFile(target, scanFlags, ScannerConstants.CLEAN_MODE_DONOTCLEAN, this, true);
        }
    }

    @Override
    public void scanApplications(List<ApplicationInfo> applications) {
        stopped = false;
        for (ApplicationInfo application : applications) {
            if (stopped) {
                return;
            }
            scanner.scanApplication(application, this, true, scanFlags, false);
        }
    }

    /** Stops the running scan: the scanner is told to stop at its next event. */
    @Override
    public void pause() {
        stopped = true;
    }

    @Override
    public int onScanEvent(int eventCode, int errorCode, DetectedObject threat, ThreatType threatType) {
        if (eventCode == SCAN_EVENT_DETECTED && threat != null) {
            String path = threat.getFileFullPath() != null ? threat.getFileFullPath() : threat.getObjectName();
            synchronized (service.threats) {
                service.threats.add(path);
            }
            String time = DateFormat.getDateTimeInstance().format(new Date());
            int type = threatType != null ? threatType.ordinal() : -1;
            service.handler.post(new ScanEventBroadcaster(service, EVENT_THREAT_DETECTED, type,
                    threat.getVirusName(), path, time));
        }
        return stopped ? STOP_SCAN : CONTINUE_SCAN;
    }

    private static String canonical(String path) {
        String canonical = PathResolver.canonicalize(path);
        return canonical != null ? canonical : path;
    }

    private static int countFiles(File file) {
        if (file.isFile()) {
            return 1;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return 0;
        }
        int count = 0;
        for (File child : children) {
            count += countFiles(child);
        }
        return count;
    }
}
