package com.norsavia.antivirus.foldermonitor;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * Told about threats found in new or changed files of a monitored folder.
 */
public interface FolderMonitorListener {

    /**
     * @return true to stop scanning the current file
     */
    boolean onVirusDetected(ThreatInfo threatInfo, ThreatType threatType);

    /**
     * The monitored folder was deleted or moved, so the monitor stopped.
     */
    void onMonitorStop(FolderMonitor monitor);
}
