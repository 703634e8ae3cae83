package app.detection;

import com.norsavia.antivirus.ThreatType;

/**
 * Receives the events of a scan. The answer steers the scan: 0 continues it, 2 stops it.
 */
public interface ResultSink {
    int onScanEvent(int eventCode, int errorCode, DetectedObject threat, ThreatType threatType);
}
