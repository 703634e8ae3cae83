/*
 * Maps integer message codes from native update events to named constants. fromValue checks the
 * constants in declaration order and returns Unsupported for any value with no match.
 */
package com.norsavia.updater.impl;

enum UpdateEventsDispatcher$PublishMessageCode {
    Unsupported(-1),

    InsufficientDiskSpace(4),
    ComponentRejectedByProduct(12),
    InvalidSignatire(17),
    SourceSelected(100),
    FileDownloaded(104),
    FileUpdated(107),
    FileRolledBack(108),
    TaskStarted(110),
    StartInstallFilesForUpdate(112),
    ComponentIsNotUpdated(117),
    GeneratingFileListToDownload(118),
    ConnectionToHost(120),;

    private final int mId;

    private UpdateEventsDispatcher$PublishMessageCode(int id) {
        mId = id;
    }

    /**
     * Linear search over all constants. For example, 104 gives FileDownloaded and 5 gives
     * Unsupported.
     */
    public static UpdateEventsDispatcher$PublishMessageCode fromValue(int value) {
        for (UpdateEventsDispatcher$PublishMessageCode code : values()) {
            if (code.mId == value) {
                return code;
            }
        }
        return Unsupported;
    }

    public int getValue() {
        return mId;
    }
}
