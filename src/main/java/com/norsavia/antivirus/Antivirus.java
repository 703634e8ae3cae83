package com.norsavia.antivirus;

import android.app.Activity;
import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;

import java.util.List;

/**
 * Every implementation must also be an AntivirusImpl, because the installation monitor casts the
 * value from AntivirusInstance.getInstance() to AntivirusImpl to create its scanner. Runtime
 * protection scan modes and directory flags use MonitorConstants bits. These are not
 * ScannerConstants bits: executables-only is 1 here but 128 for the scanner, and the signature
 * engine is 8 here but 8192. Values must not be copied from one set to the other. The clean mode
 * takes DELETE_AND_LOG or LOG_ONLY, which are plain values and are not combined. The setters for
 * clean mode, scan mode and listeners return the previous value, so a caller can restore it later.
 * getMonitoringListener is read again for every batch of installed applications the monitor scans,
 * so replacing it affects the next batch, not the current one. getQuarantineItems pages with a
 * start index and a count. getQuarantineObjectsCount gives the total to page against.
 */
@PublicAPI
public interface Antivirus
{
    /**
     * Add the specified folder to monitor with specified flags.
     * @param dir      - path to the monitored folder
     * @param flags    - scanning flags. See {@link MonitorConstants}
     */
    void addDirectoryToMonitor(String dir, int flags);

    /**
     * Add path to exclusion monitor list. Do not monitor this path or files under this path.
     *
     * @param path      - path to file or folder to exclusion
     */
    void addExclusionToMonitor(String path);

    /**
     * Add the selected threat to the quarantine.
     * @param path     - full path to the detected file
     * @param quarantinePath - destination folder for this file in quarantine.
     * @throws QuarantineException
     */
    void addToQuarantine(String path, String quarantinePath) throws QuarantineException;

    /**
     * Clear the quarantine.
     */
    void clearQuarantine();

    /**
     * Create scanner object. Scanner is ready for scan after the creation.
     * @return Scanner object
     */
    Scanner createScanner();

    /**
     * Returns handler which is used to handle applications that must not be uninstalled
     * @return handler
     */
    AppUninstallingHandler getAppUninstallingHandler();

    /**
     * Return the action performed on detecting threats while runtime protection.
     * @return the Clean Mode of runtime protection
     */
    int getMonitorCleanMode();

    /**
     * Return the list of excluded from scanning while runtime protection files or folders.
     * @return - excluded list
     */
    List<String> getMonitorExclusions();

    /**
     * Return the object that receives events with result of threats detection by runtime protection.
     * @return listener
     */
    MonitorEventListener getMonitorListener();

    /**
     * Return the scanning mode which is used by runtime protection
     * @return scan mode
     */
    int getMonitorScanMode();

    /**
     * Return the object that receives events with result of suspicious objects detection by runtime protection.
     * @return listener
     */
    MonitorSuspiciousEventListener getMonitorSuspiciousListener();

    /**
     * Get list of monitored directories with monitor flags.
     * @return List of MonitorItem objects
     */
    List<MonitorItem> getMonitoredDirectories();

    /**
     * Return the object that receives events on start/stop scanning.
     * @return notifier
     */
    MonitoringListener getMonitoringListener();

    /**
     * Get the part of the list of quarantined objects.
     * @param start          - index of the first requested object
     * @param count          - number of requested objects
     * @return List of {@link QuarantineItemInfo} objects.
     * @throws QuarantineException
     */
    List<QuarantineItemInfo> getQuarantineItems(int start, int count) throws QuarantineException;

    /**
     * Return objects count.
     * @return number of items in quarantine
     * @throws QuarantineException
     */
    long getQuarantineObjectsCount() throws QuarantineException;

    /**
     * Return time interval (ms) after install while the application is protected from uninstalling.
     * @return time (ms)
     */
    long getUninstallAppProtectionTime();


    /**
     * Return information about antivirus databases
     * @see VirusDbInfo
     * @return information
     */
    VirusDbInfo getVirusDbInfo();

    /**
     * Initialize SDK.
     * @param context Android Context
     * @param appId application id
     * @param licenseKey The license key.
     * @throws SdkLicenseViolationException When using the SDK which is not properly licensed.
     */
    void initAntivirus(
        Context context,
        String appId,
        String licenseKey) throws SdkLicenseViolationException;


    /**
     * Initialize SDK.
     * @param context Android Context
     * @param appId application id
     * @param licenseKey The license key.
     * @param googleServerApiKey Google server Api key
     * @throws SdkLicenseViolationException When using the SDK which is not properly licensed.
     */
    void initAntivirus(
        Context context,
        String appId,
        String licenseKey,
        String googleServerApiKey) throws SdkLicenseViolationException;

    /**
     * Method to check if SDK was initialized properly.
     * @return true - SDK is initialized
     */
    boolean isInitialized();

    /**
     * Return status of runtime protection: enabled or disabled
     * @return status of real-time scanning
     */
    boolean isMonitorActive();

    /**
     * Returns true if cloud check is available
     * @return true if cloud is available
     */
    boolean isCloudCheckAvailable();

    /**
     * Remove the administrator rights from a potentionally dangerous application.
     * @param threatInfo       - descriptor of the threat
     * @param activity         - current activity
     * @return true - if the administrator has been removed
     */
    boolean removeDeviceAdminThreat(ThreatInfo threatInfo, Activity activity);

    /**
     * Remove path from the list of monitored directories
     * @param path - directory path
     */
    void removeDirectoryFromMonitor(String path);

    /**
     * Remove specified path from exclusion list
     * @param path      - path to file or folder to exclusion
     */
    void removeExclusionFromMonitor(String path);

    /**
     * Remove the object which corresponds to the path from the quarantine.
     * @param path     - full path to the file in quarantine
     * @throws QuarantineException
     */
    void removeFromQuarantine(String path) throws QuarantineException;

    /**
     * Remove selected threat.
     * @param threatInfo       - descriptor of the threat
     * @return true - the threat has been found and deleted
     */
    boolean removeThreat(ThreatInfo threatInfo);

    /**
     * Restore content from quarantine
     * @param path      - path to quarantine content
     * @throws QuarantineException
     */
    void restoreFromQuarantine(String path) throws QuarantineException;

    /**
     * Restore content from quarantine
     * @param path      - path to quarantine content
     * @param dest      - destination path
     * @throws QuarantineException
     */
    void restoreFromQuarantine(String path, String dest) throws QuarantineException;

    /**
     * Set handler which is used to handle applications that must not be uninstalled
     *
     * @param h handler
     */
    void setAppUninstallingHandler(AppUninstallingHandler h);

    /**
     * Set the action performed on detecting threats while file checking in runtime protection.
     * @param cleanMode - clean mode
     * @see MonitorConstants
     * @return previous value
     */
    int setMonitorCleanMode(int cleanMode);

    /**
     * Set the object that will receive event with result of threats detection by runtime protection.
     * @param listener   notifier
     * @return listener of the previous notifier
     */
    MonitorEventListener setMonitorListener(MonitorEventListener listener);

    /**
     * Set the scanning mode for runtime protection
     * @param scanMode the type of content which will be analysed
     * @see MonitorConstants
     * @return previous value
     */
    int setMonitorScanMode(int scanMode);

    /**
     * Enable-disable runtime protection with asynchronous disabling.
     * @param enable   true for enabling, false for disabling
     * @throws SdkLicenseViolationException -- user has no license for requested feature
     */
    void setMonitorState(boolean enable) throws SdkLicenseViolationException;

    /**
     * Enable-disable runtime protection synchronously.
     * @param enable   (True for enabling, false for disabling) 
     * @throws SdkLicenseViolationException -- user has no license for requested feature
     */
    void setMonitorStateSync(boolean enable) throws SdkLicenseViolationException;

    /**
     * Register the object that will receive event with result of suspicious objects detection by runtime protection.
     * @param listener   notifier
     * @return  listener of the previous notifier
     */
    MonitorSuspiciousEventListener setMonitorSuspiciousListener(MonitorSuspiciousEventListener listener);

    /**
     * Register the object that will receive event on start/stop scanning.
     * @param notifier notifier
     * @return previous listener
     */
    MonitoringListener setMonitoringListener(MonitoringListener notifier);

    /**
     * Set delay after install while we protect application from uninstall
     * @param millis Time in ms
     */
    void setUninstallAppProtectionTime(long millis);
}
