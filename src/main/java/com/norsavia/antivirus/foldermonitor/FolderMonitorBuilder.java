package com.norsavia.antivirus.foldermonitor;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;

/**
 * This builder creates folder monitor objects with defined params
 * <pre>
 * {@code
 * final FolderMonitorBuilder builder = new FolderMonitorBuilder(pathToDir);
 * final ArrayList<FolderMonitor> folderMonitors = new ArrayList<FolderMonitor>();
 * final FolderMonitorListener folderMonitorListener = new FolderMonitorListener() {
 *
 *      {@literal @}Override
 *      public boolean onVirusDetected(ThreatInfo threatInfo, ThreatType threatType) {
 *              return true;
 *      }
 *
 *      {@literal @}Override
 *      public void onMonitorStop(FolderMonitor folderMonitor) {
 *      }
 * };
 * folderMonitors.add(builder.setFolderMonitorListener(folderMonitorListener).create());
 *
 * }
 * </pre>
 */
@PublicAPI
public final class FolderMonitorBuilder {
    /**
     * FolderMonitorImpl keeps only weak references to both listeners, so the caller must hold them
     * for as long as events are wanted.
     */
    private FolderMonitorListener mFolderMonitorListener;
    private final String mDir;
    /**
     * A bit set built by the setters, starting at 0. For example, setScanArchived(true) then
     * setSkipRiskware(true) gives 2 | 2048 = 2050.
     */
    private int mScanMode;
    private int mCleanMode;

    private FolderMonitorSuspiciousListener mFolderMonitorSuspiciousListener;

    public FolderMonitorBuilder(String dir) {
        mDir = dir;
        // Default clean mode is 2, the non-curing value.
        setCureInfectedFiles(false);
    }

    /**
     * Sets or clears one bit and leaves the others as they are.
     */
    private void addScanModeFlag(boolean add, int flag) {
        if (add)
            mScanMode |= flag;
        else
            mScanMode &= ~flag;
    }

    /**
     * Create configured monitor object.
     * Don't forget to call #start method to activate monitor.
     * @see FolderMonitor#start()
     *
     * @return configured monitor object
     */
    public FolderMonitor create() throws SdkLicenseViolationException {
        // Checked on every create(), before FolderMonitorImpl creates any directory.
        LicenseChecker.check();
        return new FolderMonitorImpl(mDir, mFolderMonitorListener, mFolderMonitorSuspiciousListener, mScanMode, mCleanMode);
    }

    /**
     * Set action when infected objects are found.
     *
     * @param cureInfectedFiles whether infected objects found are cured.
     * @return this
     */
    public FolderMonitorBuilder setCureInfectedFiles(boolean cureInfectedFiles) {
        // 5 when curing, 2 otherwise; FolderMonitorImpl.setCureInfectedFiles uses the same
        // mapping.
        mCleanMode = cureInfectedFiles ? 5 : 2;
        return this;
    }

    /**
     * Set listener to dispatch monitor events with
     *
     * @param folderMonitorListener listener implementation
     * @return this
     */
    public FolderMonitorBuilder setFolderMonitorListener(FolderMonitorListener folderMonitorListener) {
        mFolderMonitorListener = folderMonitorListener;
        return this;
    }

    /**
     * Set listener which receives events about suspicious threats.
     * @see com.norsavia.antivirus.ScannerSuspiciousEventListener
     *
     * @param folderMonitorSuspiciousListener listener implementation
     * @return this
     */
    public FolderMonitorBuilder setFolderMonitorSuspiciousListener(FolderMonitorSuspiciousListener folderMonitorSuspiciousListener) {
        this.mFolderMonitorSuspiciousListener = folderMonitorSuspiciousListener;
        // Bit 4096 is set even when null is passed, and no builder method clears it.
        addScanModeFlag(true, 4096);
        return this;
    }

    /**
     * Turn on/off allowing to scan archives
     *
     * @param toScanArchived if true archives would be scanned, not scanned otherwise
     * @return this
     */
    public FolderMonitorBuilder setScanArchived(boolean toScanArchived) {
        addScanModeFlag(toScanArchived, 2);
        return this;
    }

    /**
     * Turn on/off allowing to scan by signatures
     *
     * @param toScanSignature if true objects would be scanned by signatures, not scanned otherwise
     * @return this
     */
    public FolderMonitorBuilder setScanSignature(boolean toScanSignature) {
        addScanModeFlag(toScanSignature, 8192);
        return this;
    }

    /**
     * Turn on/off allowing to scan certified applications and
     * also applications that allowed by user
     *
     * @param toScanUdsAllow if true objects would be scanned
     * @return this
     */
    public FolderMonitorBuilder setScanUdsAllow(boolean toScanUdsAllow) {
        addScanModeFlag(toScanUdsAllow, 512);
        return this;
    }

    /**
     * Turn on/off scanning only certified objects.
     *
     * @param toScanUdsOnly if true objects would be scanned
     * @return this
     */
    public FolderMonitorBuilder setScanUdsOnly(boolean toScanUdsOnly) {
        // The FolderMonitor interface has no counterpart, so this bit is fixed once create() runs.
        addScanModeFlag(toScanUdsOnly, 1024);
        return this;
    }

    /**
     * Turn on/off skipping objects that might be riskware
     *
     * @param skipRisk if true riskware won't be reported as threats
     * @return this
     */
    public FolderMonitorBuilder setSkipRiskware(boolean skipRisk) {
        addScanModeFlag(skipRisk, 2048);
        return this;
    }
}
