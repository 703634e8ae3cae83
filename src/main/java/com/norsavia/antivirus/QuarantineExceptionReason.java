package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Unknown covers every quarantine failure other than lack of disk space.
 */
@PublicAPI
public enum QuarantineExceptionReason {
    /**
     * Not enough disk space to add the file to quarantine.
     */
    NotEnoughDiskSpace,

    /**
     * The file was put into quarantine, but the original could not be removed.
     */
    FailedToRemoveThreat,

    /**
     * An unknown reason.
     */
    Unknown
}
