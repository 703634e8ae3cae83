package com.norsavia.antivirus;

/**
 * Receives the events of a scan.
 */
public interface ScannerEventListener {

    /**
     * @param eventType   one of the {@link ScannerConstants} EVENT_ values
     * @param eventDetail scan or cleanup result, or a count, depending on the event
     * @param threatInfo  the object the event is about
     * @param threatType  kind of the detected threat, {@link ThreatType#None} when none
     * @return one of the {@link ScannerConstants} EVENT_RESULT_ values, e.g. to cancel the scan
     */
    int onScanEvent(int eventType, int eventDetail, ThreatInfo threatInfo, ThreatType threatType);
}
