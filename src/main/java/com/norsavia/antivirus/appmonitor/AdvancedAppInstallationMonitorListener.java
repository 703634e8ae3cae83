package com.norsavia.antivirus.appmonitor;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * Operates with AppInstallationMonitor, receives external event for installation application.
 */
public interface AdvancedAppInstallationMonitorListener extends AppInstallationMonitorListener
{
    /**
     * Called when an installed application has been scanned and found clean.
     */
    void onCleanAppDetected(ThreatInfo threatInfo, ThreatType threatType);
}
