package multiscan;

import android.content.pm.ApplicationInfo;

import antivirus.engine.ScanEngine;

import app.antivirus3.DetectedThreat;
import app.callbacks.ScanListener;
import app.dispatch2.SharedStateHolder;
import app.scan.update.ScanEventBroadcaster;
import app.scanner.MultiThreadScanner;
import app.scanner.ScanEvent;

import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.multithread.ObjectStatus;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import notifications.NotificationRunner;

/**
 * Runs the scans of the remote test service on the multi-threaded scanner. Each threat found is
 * recorded in the service's threat set and reported to the remote callbacks (code 1, threat
 * detected) through the service handler.
 */
public final class MultiThreadScanEngine implements ScanEngine, ScanListener {
    private static final int EVENT_THREAT_DETECTED = 1;
    private static final int SCAN_REQUEST_KIND = 3;

    public final MultiThreadScanner scanner;
    public final NotificationRunner service;
    private volatile int scanFlags;

    public MultiThreadScanEngine(MultiThreadScanner scanner, NotificationRunner service) {
        this.scanner = scanner;
        this.service = service;
    }

    @Override
    public void setScanFlags(int scanFlags) {
        this.scanFlags = scanFlags;
    }

    @Override
    public int countObjects(String path, String[] pathsToScan) {
        return scanner.scanFiles(path, pathsToScan == null ? new String[0] : pathsToScan);
    }

    /** Scans the given files of the folder, or the whole folder when none are given. */
    @Override
    public void scanFolder(String path, String[] filesToScan) {
        ArrayList<File> selected = null;
        if (filesToScan != null && filesToScan.length > 0) {
            selected = new ArrayList<>();
            for (String file : filesToScan) {
                selected.add(new File(path, file));
            }
        }
        scanner.startScan(selected, folderRequest(path), scanFlags, this);
    }

    @Override
    public void scan(String path, String[] categories) {
        scanner.startScan(null, folderRequest(path), scanFlags, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void scanApplications(List<ApplicationInfo> applications) {
        SharedStateHolder request = new SharedStateHolder(SCAN_REQUEST_KIND);
        for (ApplicationInfo application : applications) {
            if (application.sourceDir != null) {
                ((ArrayList<Object>) request.value4).add(application.sourceDir);
            }
        }
        scanner.startScan(new ArrayList<File>(), request, scanFlags, this);
    }

    /** Stops the running scan; the scanner ends it at the next object. */
    @Override
    public void pause() {
        scanner.cancelScan();
    }

    /** The remote callbacks hear of threats and of the scan's start and end only, not of each object. */
    @Override
    public void onObjectStatus(ScanEvent event, ObjectStatus status) {
    }

    /** See {@link #onObjectStatus}. */
    @Override
    public void onObjectReset(ScanEvent event) {
    }

    @Override
    public void onThreatDetected(ScanEvent event, DetectedThreat threat, ThreatType type) {
        String path = threat.filePath != null ? threat.filePath : event.file;
        synchronized (service.threats) {
            service.threats.add(path);
        }
        String time = DateFormat.getDateTimeInstance().format(new Date());
        int threatType = type != null ? type.ordinal() : -1;
        service.handler.post(new ScanEventBroadcaster(service, EVENT_THREAT_DETECTED, threatType,
                threat.virusName, path, time));
    }

    private static SharedStateHolder folderRequest(String path) {
        SharedStateHolder request = new SharedStateHolder(SCAN_REQUEST_KIND);
        request.value1 = new File(path);
        return request;
    }
}
