package app.callbacks;

import app.antivirus3.DetectedThreat;
import app.scanner.ScanEvent;

import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.multithread.ObjectStatus;

/**
 * Told about each object of a multi-threaded scan: its outcome, a threat found in it, or that a
 * thread started over with a new object.
 */
public interface ScanListener {

    void onObjectStatus(ScanEvent event, ObjectStatus status);

    void onObjectReset(ScanEvent event);

    void onThreatDetected(ScanEvent event, DetectedThreat threat, ThreatType type);
}
