package scans;

import android.os.SystemClock;

import antivirus.scanevents.ScanLauncher;
import antivirus.scanevents.ScanReporter;
import antivirus.scanevents.ScanStateHolder;

import app.detection.DetectedObject;
import app.detection.ResultSink;

import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.norsavia.antivirus.ScannerConstants;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running on-demand scan as its scanner sees it: counts the objects scanned and skipped into
 * the launcher's scan state, publishes the counters at most every 300 ms, tracks the files being
 * scanned and hands each threat to the launcher's threat action dispatcher. Serves the
 * single-thread scanner directly as its result sink; the multi-thread scanner reaches it through
 * its listener.
 */
public final class ScanTask implements ResultSink {
    private static final long PROGRESS_INTERVAL_MS = 300L;

    public final ScanLauncher launcher;
    /** The launcher's scan state; a {@link ScanReporter}. */
    public final ScanStateHolder progress;
    /** Elapsed-realtime of the last published progress. */
    public volatile long lastProgressTime;
    private final Set<String> pathsInProgress = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public ScanTask(ScanLauncher launcher) {
        this.launcher = launcher;
        this.progress = launcher.threatCollector;
    }

    /** A scanner thread started on the file at path. */
    public void startPath(String path) {
        if (path != null) {
            pathsInProgress.add(path);
        }
    }

    /** The file at path is scanned to its end. */
    public void completePath(String path) {
        if (path != null) {
            pathsInProgress.remove(path);
        }
    }

    /** The files the scanner threads are working on now. */
    public Set<String> getPathsInProgress() {
        return Collections.unmodifiableSet(pathsInProgress);
    }

    /**
     * Counts the threat and asks the launcher's dispatcher for the action on it, with the launcher's
     * listener told of the chosen action.
     */
    public void reportThreat(ThreatInfo threat, ThreatType type) {
        Set<?> categories = null;
        com.norsavia.antivirus.SeverityLevel severity = null;
        if (threat instanceof DetectedObject) {
            categories = ((DetectedObject) threat).getCategories();
            severity = ((DetectedObject) threat).getSeverityLevel();
        }
        report(new DetailedThreatInfo(type, threat.getVirusName(), threat.getObjectName(), threat.getFileFullPath(),
                threat.getPackageName(), severity, categories, false, isWorkProfile(), System.currentTimeMillis()));
    }

    /**
     * Single-thread scanner events: the start of a scan opens its path, an object result is counted
     * (a scanned object, clean or not, as scanned, one the scanner could not scan as skipped) and a
     * detection is reported.
     */
    @Override
    public int onScanEvent(int eventCode, int errorCode, DetectedObject threat, ThreatType threatType) {
        switch (eventCode) {
            case ScannerConstants.EVENT_BEGIN:
                if (threat != null) {
                    startPath(threat.getFileFullPath());
                }
                break;
            case ScannerConstants.EVENT_RESULT:
                ScanReporter reporter = (ScanReporter) progress;
                if (errorCode == ScannerConstants.SCAN_RESULT_CLEAN || errorCode == ScannerConstants.SCAN_RESULT_INFECTED
                        || errorCode == ScannerConstants.SCAN_RESULT_DISINFECTED) {
                    reporter.counters.hits.incrementAndGet();
                } else {
                    reporter.countAction(AvActionType.Skip);
                }
                publishIfDue();
                if (threat != null && (threat.getObjectName() == null
                        || threat.getObjectName().equals(threat.getFileFullPath()))) {
                    completePath(threat.getFileFullPath());
                }
                break;
            case ScannerConstants.EVENT_DETECT:
                if (threat != null) {
                    report(new DetailedThreatInfo(threatType, threat.getVirusName(), threat.getObjectName(),
                            threat.getFileFullPath(), threat.getPackageName(), threat.getSeverityLevel(),
                            threat.getCategories(), false, isWorkProfile(), System.currentTimeMillis()));
                }
                break;
            default:
                break;
        }
        return ScannerConstants.EVENT_RESULT_OK;
    }

    private void publishIfDue() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastProgressTime >= PROGRESS_INTERVAL_MS) {
            lastProgressTime = now;
            ((ScanReporter) progress).notifyCountersChanged();
        }
    }

    private void report(DetailedThreatInfo info) {
        ((ScanReporter) progress).counters.misses.incrementAndGet();
        launcher.threatActionDispatcher.requestAction(launcher.scanEventNotifier, UserActionInitiatorType.OnDemandScan, info);
    }

    private boolean isWorkProfile() {
        return launcher.workProfileInfoProvider != null && launcher.workProfileInfoProvider.isProfileOwner();
    }
}
