package com.norsavia.antivirus.appmonitor;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * Told about threats found in newly installed or updated applications.
 */
public interface AppInstallationMonitorListener {

    /**
     * @return true to stop scanning the rest of this application
     */
    boolean onVirusDetected(ThreatInfo threatInfo, ThreatType threatType);
}
