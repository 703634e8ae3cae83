package scantasks;

import android.content.pm.ApplicationInfo;

import antivirus.engine.ScanEngine;

import app.antivirus.PathResolver;
import app.detection.DetectedObject;
import app.detection.ResultSink;

import com.evvania.analytics.application.actions.ActionsUtils;
import com.norsavia.antivirus.ScannerConstants;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ObjectScanController;

import java.io.File;
import java.util.List;

import scans.ScanTask;

/**
 * The single-thread engine of an on-demand scan: scans files, folders and installed applications
 * one after the other on one on-demand scanner and passes every scanner event to the scan task.
 * Detected objects are left as they are; the scan task asks for the action on them. After
 * {@link #pause()} the scanner is told to cancel at its next event and no further object starts.
 */
public final class ScanDirectoryTask implements ScanEngine, ResultSink {
    public final ObjectScanController scanner;
    public final ScanTask callback;
    public final PathResolver pathResolver;
    public final ActionsUtils actions;
    private volatile int scanFlags;
    private volatile boolean paused;

    public ScanDirectoryTask(ObjectScanController scanner, ScanTask callback, PathResolver pathResolver, ActionsUtils actions) {
        this.scanner = scanner;
        this.callback = callback;
        this.pathResolver = pathResolver;
        this.actions = actions;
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

    /** Scans the given entries of the folder one by one, or the whole folder when none are given. */
    @Override
    public void scanFolder(String path, String[] filesToScan) {
        paused = false;
        if (filesToScan == null || filesToScan.length == 0) {
            scanPath(path, null);
            return;
        }
        for (String file : filesToScan) {
            if (paused) {
                return;
            }
            scanPath(new File(path, file).getPath(), null);
        }
    }

    /** Scans a file, or a folder limited to the given categories (all of it when none are given). */
    @Override
    public void scan(String path, String[] categories) {
        paused = false;
        scanPath(path, categories == null || categories.length == 0 ? null : categories);
    }

    @Override
    public void scanApplications(List<ApplicationInfo> applications) {
        paused = false;
        for (ApplicationInfo application : applications) {
            if (paused) {
                return;
            }
            scanner.scanApplication(application, this, true, scanFlags, false);
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public int onScanEvent(int eventCode, int errorCode, DetectedObject threat, ThreatType threatType) {
        int result = callback.onScanEvent(eventCode, errorCode, threat, threatType);
        return paused ? ScannerConstants.EVENT_RESULT_CANCEL_ALL : result;
    }

    private void scanPath(String path, String[] filters) {
        String canonical = PathResolver.canonicalize(path);
        String target = canonical != null ? canonical : path;
        if (new File(target).isDirectory()) {
            scanner.scanFolder(target, scanFlags, this, filters, true);
        } else {
            scanner.scanFile(target, scanFlags, ScannerConstants.CLEAN_MODE_DONOTCLEAN, this, true);
        }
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
