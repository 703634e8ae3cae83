package executors;

import android.content.pm.ApplicationInfo;

import antivirus.engine.ScanEngine;

import app.antivirus3.DetectedThreat;
import app.dispatch2.SharedStateHolder;
import app.scanner.MultiThreadScanner;
import app.scanner.ScanEvent;

import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ThreatInfoImpl;
import com.norsavia.antivirus.multithread.ObjectStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import scanning.ScanListener;

/**
 * The multi-thread engine of an on-demand scan of a folder: runs the scan on a
 * {@link MultiThreadScanner} and passes its events on to the scan's listener. {@link #pause()}
 * cancels the running scan.
 */
public final class ScanExecutor implements ScanEngine {
    /** Scan request kind whose path, exclusion and application lists are created empty. */
    private static final int REQUEST_KIND = 3;
    private static final String[] NO_EXCLUSIONS = new String[0];

    public final MultiThreadScanner scanner;
    public final ScanListener callback;
    private final app.callbacks.ScanListener events;
    private volatile int scanFlags;

    public ScanExecutor(MultiThreadScanner scanner, ScanListener callback) {
        this.scanner = scanner;
        this.callback = callback;
        this.events = new app.callbacks.ScanListener() {
            @Override
            public void onObjectStatus(ScanEvent event, ObjectStatus status) {
                ScanExecutor.this.callback.onScanResult(event, status);
            }

            @Override
            public void onObjectReset(ScanEvent event) {
                ScanExecutor.this.callback.onScanEntered(event);
            }

            @Override
            public void onThreatDetected(ScanEvent event, DetectedThreat threat, ThreatType type) {
                ScanExecutor.this.callback.onThreatFound(event,
                        new ThreatInfoImpl(threat.getVirusName(), threat.getObjectName(), threat.getFileFullPath()), type);
            }
        };
    }

    @Override
    public void setScanFlags(int scanFlags) {
        this.scanFlags = scanFlags;
    }

    /** The number of files under the path, or under the given entries of it when there are any. */
    @Override
    public int countObjects(String path, String[] pathsToScan) {
        if (pathsToScan == null || pathsToScan.length == 0) {
            return scanner.scanFiles(path, NO_EXCLUSIONS);
        }
        int count = 0;
        for (String entry : pathsToScan) {
            count += scanner.scanFiles(new File(path, entry).getPath(), NO_EXCLUSIONS);
        }
        return count;
    }

    /** Scans the given entries of the folder, or the whole folder when none are given. */
    @Override
    public void scanFolder(String path, String[] filesToScan) {
        ArrayList<File> selected = null;
        if (filesToScan != null && filesToScan.length != 0) {
            selected = new ArrayList<>();
            for (String file : filesToScan) {
                selected.add(new File(path, file));
            }
        }
        scanner.startScan(selected, folderRequest(path), scanFlags, events);
    }

    /**
     * Scans a file or a folder. The multi-thread scanner always covers every category, so the
     * categories do not narrow it.
     */
    @Override
    public void scan(String path, String[] categories) {
        scanner.startScan(null, folderRequest(path), scanFlags, events);
    }

    @Override
    public void scanApplications(List<ApplicationInfo> applications) {
        SharedStateHolder request = new SharedStateHolder(REQUEST_KIND);
        @SuppressWarnings("unchecked")
        List<Object> apps = (List<Object>) request.value4;
        apps.addAll(applications);
        scanner.startScan(new ArrayList<File>(), request, scanFlags, events);
    }

    @Override
    public void pause() {
        scanner.cancelScan();
    }

    private static SharedStateHolder folderRequest(String path) {
        SharedStateHolder request = new SharedStateHolder(REQUEST_KIND);
        request.value1 = new File(path);
        return request;
    }
}
