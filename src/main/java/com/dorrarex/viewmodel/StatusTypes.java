package com.dorrarex.viewmodel;

/** Rules on the scan status. */
public final class StatusTypes {

    private StatusTypes() {
    }

    /**
     * A new scan object may be chosen only while no scan runs: in the terminal states Idle,
     * Finished and Cancelled.
     */
    public static boolean allowsSelection(StatusType status) {
        return status == StatusType.Idle || status == StatusType.Finished || status == StatusType.Cancelled;
    }
}
