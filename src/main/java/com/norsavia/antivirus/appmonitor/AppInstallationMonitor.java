package com.norsavia.antivirus.appmonitor;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.ScannerConstants;

import java.util.List;

/**
 * Monitors newly installed applications and scan them for potential threats.
 */
@PublicAPI
public class AppInstallationMonitor
{
    /**
     * All settings default to false, so a new monitor builds SCAN_MODE_ARCHIVED (2) alone.
     */
    private final AppInstallationMonitorImp mAppInstallationMonitorImp;
    private boolean mEnableSignatureEngine;
    private boolean mDeepScan;
    private boolean mEnableUds;
    private boolean mSkipRiskware;
    private boolean mUdsOnly;

    /**
     * Create AppInstallationMonitor object to protect your application.
     */
    public AppInstallationMonitor( Context context )
    {
        // Every AppInstallationMonitor shares one AppInstallationMonitorImp, so one object's
        // settings overwrite another's. Only the first context passed is kept.
        mAppInstallationMonitorImp =  AppInstallationMonitorImp.getInstance(context);
    }

    /**
     * Stop protection  for newly installed applications.
     */
    public void disable()
    {
        mAppInstallationMonitorImp.disable();
    }

    /**
     * Start protection for newly installed applications.
     * @param appMonitorListener      Allow handle detected threats.
     * @param appMonitorSuspListener  Allow handle detected suspicious threats.
     */
    public void enable(AppInstallationMonitorListener appMonitorListener, AppInstallationMonitorSuspiciousListener appMonitorSuspListener)
    {
        // The mode is also pushed by each setter, so settings changed before or after enable both
        // reach the running monitor.
        mAppInstallationMonitorImp.enable(appMonitorListener, appMonitorSuspListener, buildScanMode());
    }

    /**
     * Returns a list of applications that were installed while the monitor was not enabled.
     */
    public List<String> getMissedPackagesList()
    {
        return mAppInstallationMonitorImp.getMissedPackagesList();
    }

    /**
     * Clears previous list of applications installed previously to enable monitor.
     */
    public void resetMissedPackagesList()
    {
        mAppInstallationMonitorImp.resetMissedPackagesList();
    }

    /**
     * Private helper method to build scan mode from settings.
     * @return  Valid scan mode which can be used with monitor.
     */
    private int buildScanMode()
    {
        int result;

        // UDS-only replaces the whole mode instead of adding to it, giving 1024 whatever else is
        // set.
        if(mUdsOnly)
        {
            result = ScannerConstants.SCAN_MODE_ONLY_UDS;
        }
        else
        {
            // Archive scanning is always on outside UDS-only. For example, signature plus deep
            // scan gives 2 | 8192 | 16384 = 24578.
            result = ScannerConstants.SCAN_MODE_ARCHIVED;

            if(mEnableSignatureEngine)
                result |= ScannerConstants.SCAN_MODE_SIGNATURE_ENGINE_ENABLED;

            if(mEnableUds)
                result |= ScannerConstants.SCAN_MODE_ALLOW_UDS;

            if(mSkipRiskware)
                result |= ScannerConstants.SCAN_MODE_SKIP_RISKWARE_ADWARE;

            if(mDeepScan)
                result |= ScannerConstants.SCAN_MODE_DEEP_SCAN_ENABLED;
        }

        return result;
    }

    /**
     * Private helper to update scan mode when settings are changed.
     */
    private void updateScanMode()
    {
        // The checking thread reads the mode before each application, so a change applies from the
        // next package scanned.
        mAppInstallationMonitorImp.setScanMode(buildScanMode());
    }

    /**
     * Enable deep scan.
     */
    public void setDeepScan(boolean value)
    {
        mDeepScan = value;
        updateScanMode();
    }

    /**
     * Enable signature scan.
     */
    public void setScanSignature(boolean value)
    {
        mEnableSignatureEngine = value;
        updateScanMode();
    }

    /**
     * Allow UDS scanning.
     */
    public void setScanUdsAllow(boolean value)
    {
        mEnableUds = value;
        updateScanMode();
    }

    /**
     * Enable scan UDS only. Other scan settings are ignored while it is on.
     */
    public void setScanUdsOnly( boolean value )
    {
        mUdsOnly = value;
        updateScanMode();
    }


    /**
     * Skip Riskware and Adware detection.
     */
    public void setSkipRiskwareAdware( boolean value )
    {
        mSkipRiskware = value;
        updateScanMode();
    }
}
