package com.norsavia.antivirus.foldermonitor;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;

/**
 * Told about suspicious files found in a monitored folder.
 */
public interface FolderMonitorSuspiciousListener {

    void onSuspiciousDetected(ThreatInfo threatInfo, SuspiciousThreatType threatType);
}
