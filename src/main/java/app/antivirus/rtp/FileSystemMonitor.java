package app.antivirus.rtp;

import com.evvania.kmsshared.settings.AntivirusModes;

/**
 * The real-time file-system monitor: folders are watched while it runs, and threats found there
 * are handled according to the clean mode.
 */
public interface FileSystemMonitor {

    void startMonitoring();

    void stopMonitoring();

    void setCleanMode(AntivirusModes.MonitorCleanMode mode);
}
