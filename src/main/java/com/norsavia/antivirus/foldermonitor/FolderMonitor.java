package com.norsavia.antivirus.foldermonitor;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * A monitor is created paused and ignores file events until start(). Settings changed through this
 * interface also apply to files already queued but not yet scanned.
 */
@PublicAPI
public interface FolderMonitor {
    /**
     * Set action after threat detected in the folder under control.
     *
     * @param cureInfectedFiles whether threats detected in the folder under control are cured.
     */
    void setCureInfectedFiles(boolean cureInfectedFiles);

    /**
     * @return the folder under control
     */
    String getFolderPath();

    /**
     * Enable/disable archives scanning.
     *
     * @param scanArchived whether archives scanning is enabled or not.
     */
    void setScanArchived(boolean scanArchived);

    /**
     * Enable/disable scanning by signatures.
     *
     * @param scanSignature whether scanning by signatures is enabled or not.
     */
    void setScanSignature(boolean scanSignature);

    /**
     * Enable/disable scanning of certified applications as well as applications allowed by user.
     *
     * @param scanUdsAllow whether such applications are scanned or not.
     */
    void setScanUdsAllow(boolean scanUdsAllow);

    /**
     * Enable/disable riskware skipping.
     *
     * @param skipRiskware true or false.
     */
    void setSkipRiskware(boolean skipRiskware);

    /**
     * This method should be called to start file system monitor.
     */
    void start();

    /**
     * This method should be called to stop file system monitor.
     */
    void stop();
}
