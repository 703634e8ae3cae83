package com.norsavia.antivirus;

/**
 * Receives the suspicious objects found by the real-time file monitor.
 */
public interface MonitorSuspiciousEventListener {

    void onMonitorSuspiciousEvent(ThreatInfo threatInfo, SuspiciousThreatType threatType);
}
