package com.norsavia.statistics;

/**
 * Describes type of processing in its context of which event has appeared
 */
public enum KsnThreatStatProcessingMode {
    /**
     * Ids are neither contiguous nor in declaration order: scanner modes use 0x80 and up,
     * situational ones 0x02 to 0x04. So ordinal() is not the id; use getId().
     */
    Default(0x00),

    // Scanner based stat
    MultiThreadScannerFullScan(0x80),
    MultiThreadScannerQuickScan(0x81),
    MultiThreadScannerFolderScan(0x82),
    MultiThreadScannerApplicationScan(0x83),

    ScannerScanFile(0x88),
    ScannerScanFolder(0x89),
    ScannerScanApp(0x8A),
    ScannerScanMemory(0x8B),
    ScannerScanSelf(0x8C),

    EasyScannerBasic(0x90),
    EasyScannerFull(0x91),
    EasyScannerLight(0x92),
    EasyScannerLightPlus(0x93),
    EasyScannerRecommended(0x94),

    RootDetector(0x98),

    // Situational stat
    OnDownload(0x04),
    OnAccess(0x02),
    OnExecute(0x03);

    private final int mId;

    private KsnThreatStatProcessingMode(int id) {
        mId = id;
    }

    /**
     * Returns event id
     *
     * @return Id of {@code KsnThreatStatProcessingMode} enum value
     */
    public int getId() {
        return mId;
    }
}
