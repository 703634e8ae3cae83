/*
 * Holds a serializable set of scan type, path and initiator for starting a scan, with directory
 * paths normalized to end in a separator.
 */
package com.evvania.antivirus.scan;

import java.io.File;
import java.io.Serializable;

public class AntivirusScanStartParams implements Serializable {
    private static final long serialVersionUID = 6098181171650586669L;

    private final AntivirusScanType mScanType;
    private final String mScanPath;
    private final ScanInitiatorType mScanInitiator;

    public AntivirusScanStartParams(AntivirusScanType scanType, String scanPath, ScanInitiatorType initiatorType) {
        mScanType = scanType;

        // Checks the file system at construction. An existing directory "/sdcard" becomes
        // "/sdcard/", while files, missing paths and paths that already end in the separator stay
        // unchanged.
        if (new File(scanPath).isDirectory() && !scanPath.endsWith(File.separator)) {
            scanPath = scanPath + File.separator;
        }
        mScanPath = scanPath;

        mScanInitiator = initiatorType;
    }

    public ScanInitiatorType getScanInitiator() {
        return mScanInitiator;
    }

    public String getScanPath() {
        return mScanPath;
    }

    public AntivirusScanType getScanType() {
        return mScanType;
    }
}
