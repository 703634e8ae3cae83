// Stand-in for the scan batch state that the app keeps in androidx.appcompat.widget (no served artifact holds it): the stop flags, the listener and the paths scanned.
package androidx.appcompat.widget;

import app.detection.DetectedObject;
import app.detection.ResultSink;

import com.norsavia.antivirus.ThreatType;

import java.util.Collection;

/**
 * The events of the scans of one batch (the files of one application) pass through here on
 * their way to the listener, so that the batch knows whether to go on.
 */
public final class Y0_2 implements ResultSink {
    public final int kind;
    /** Set when the listener cancelled the whole scan. */
    public volatile boolean a;
    /** Set once a threat was found in the batch. */
    public volatile boolean b;
    /** The scan listener (a ResultSink). */
    public Object c;
    /** The paths that were scanned through (a Collection of String). */
    public Object d;

    public Y0_2(int kind) {
        this.kind = kind;
    }

    /**
     * An object result that is clean, infected or disinfected (0, 1, 5) counts its path as
     * scanned; a detection (event 1) marks the batch; an answer of 2 (cancel all) from the
     * listener marks the batch cancelled.
     */
    @Override
    public int onScanEvent(int eventCode, int errorCode, DetectedObject threat, ThreatType threatType) {
        if (eventCode == 0 && threat != null && d != null
                && (errorCode == 0 || errorCode == 1 || errorCode == 5)) {
            ((Collection) d).add(threat.getFileFullPath());
        }
        if (eventCode == 1) {
            b = true;
        }
        int answer = c != null ? ((ResultSink) c).onScanEvent(eventCode, errorCode, threat, threatType) : 0;
        if (answer == 2) {
            a = true;
        }
        return answer;
    }
}
