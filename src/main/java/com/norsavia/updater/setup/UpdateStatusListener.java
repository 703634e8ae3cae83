package com.norsavia.updater.setup;

/**
 * Follows the outcome of bases updates.
 */
public interface UpdateStatusListener {
    /** How the last bases update ended. */
    enum UpdateStatus {
        Success,
        NoNewBases,
        Failed,
        Cancelled,
        BasesCorrupted
    }
}
