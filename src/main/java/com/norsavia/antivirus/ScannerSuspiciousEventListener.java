package com.norsavia.antivirus;

/**
 * Receives the objects a scan found suspicious (not detected, but not trusted either).
 */
public interface ScannerSuspiciousEventListener {

    void onScanEvent(ThreatInfo threatInfo, SuspiciousThreatType threatType);
}
