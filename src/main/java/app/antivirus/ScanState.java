package app.antivirus;

import com.evvania.antivirus.scan.AntivirusScanRunningState;
import com.evvania.antivirus.scan.AntivirusScanType;

/**
 * The state of the current or last antivirus scan. Each change is made on a clone, so a state
 * already posted to listeners never changes. Times come from elapsedRealtime; Long.MIN_VALUE
 * means not set. A calculated total of -1 means the total is not known yet.
 */
public final class ScanState implements Cloneable {
    public AntivirusScanRunningState runningState;
    public AntivirusScanType scanType;
    public long startTime = Long.MIN_VALUE;
    public long finishTime = Long.MIN_VALUE;
    public int calculatedProgress = -1;
    public int progress;
    public int scannedObjectsCount;
    public int notScannedAppsCount;
    public String currentFile;

    public ScanState(AntivirusScanRunningState runningState) {
        this.runningState = runningState;
    }

    @Override
    public ScanState clone() {
        ScanState copy = new ScanState(runningState);
        copy.scanType = scanType;
        copy.startTime = startTime;
        copy.finishTime = finishTime;
        copy.calculatedProgress = calculatedProgress;
        copy.progress = progress;
        copy.scannedObjectsCount = scannedObjectsCount;
        copy.notScannedAppsCount = notScannedAppsCount;
        copy.currentFile = currentFile;
        return copy;
    }
}
