package com.norsavia.antivirus.appmonitor;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;

/**
 * Told about newly installed or updated applications found suspicious.
 */
public interface AppInstallationMonitorSuspiciousListener {

    void onSuspiciousDetected(ThreatInfo threatInfo, SuspiciousThreatType threatType);
}
