/*
 * Snapshot of an antivirus scan: state type, progress against a total, threats found, a new-object
 * count, the current file, and start and end times on the elapsed-realtime clock. Every with and
 * finished method copies the receiver and changes only the copy, so a snapshot already handed out
 * keeps its values.
 */
package unnamed;

import android.os.SystemClock;

import com.evvania.antivirus.AntivirusStateType;

import java.util.ArrayList;

public final class ScanState implements Cloneable {

    public AntivirusStateType type = AntivirusStateType.Finished;
    /**
     * -1 means the total is not yet known, and getProgressPercent then reports 0.
     */
    private int total = -1;
    int progress;
    public int newObjectCount;
    /**
     * Long.MIN_VALUE marks a time not yet recorded.
     */
    long startTime = Long.MIN_VALUE;
    long endTime = Long.MIN_VALUE;
    ArrayList<KeyValuePair> threats = new ArrayList<>();
    String currentFile = null;

    @Override
    protected final Object clone() {
        return copy();
    }

    private ScanState() {
    }

    private ScanState(AntivirusStateType type) {
        this.type = type;
    }

    public static ScanState initial() {
        return new ScanState(AntivirusStateType.Finished);
    }

    public final ScanState withTotal(int total) {
        ScanState clone = copy();
        clone.total = total;
        return clone;
    }

    public final ScanState withProgress(int progress) {
        ScanState clone = copy();
        clone.progress = progress;
        return clone;
    }

    public final ScanState withThreat(KeyValuePair threat) {
        ScanState clone = copy();
        clone.threats.add(threat);
        return clone;
    }

    public final ScanState withCurrentFile(String currentFile) {
        ScanState clone = copy();
        clone.currentFile = currentFile;
        return clone;
    }

    /**
     * Starts from a fresh instance, so the progress, total, threats and counts of any earlier scan
     * are dropped.
     */
    public static ScanState started() {
        ScanState clone = new ScanState(AntivirusStateType.Running);
        clone.startTime = SystemClock.elapsedRealtime();
        clone.endTime = Long.MIN_VALUE;
        return clone;
    }

    public final ScanState finished() {
        ScanState clone = copy();
        clone.type = AntivirusStateType.Finished;
        clone.endTime = SystemClock.elapsedRealtime();
        clone.currentFile = null;
        return clone;
    }

    public final ScanState withNewObject() {
        ScanState clone = copy();
        clone.newObjectCount++;
        return clone;
    }

    private ScanState copy() {
        try {
            ScanState clone = (ScanState) super.clone();
            // The threats list is copied so withThreat adds only to the clone, while the
            // KeyValuePair entries themselves are shared.
            clone.threats = new ArrayList<>(threats);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Examples: total -1 gives 0, total 0 gives 100, progress 30 of 120 gives 25.0, and progress
     * 150 of 120 is capped at 100.
     */
    public final float getProgressPercent() {
        if (total < 0) {
            return 0;
        }
        if (total == 0 || progress > total) {
            return 100f;
        }
        return 100f * ((float) progress / (float) total);
    }
}
