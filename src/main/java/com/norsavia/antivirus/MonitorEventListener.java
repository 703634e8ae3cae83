package com.norsavia.antivirus;

/**
 * Receives the threats found by the real-time file monitor.
 */
public interface MonitorEventListener {

    void onMonitorEvent(ThreatInfo threatInfo, ThreatType threatType);
}
