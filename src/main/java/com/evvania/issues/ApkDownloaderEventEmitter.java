package com.evvania.issues;

/**
 * Posted on the issues event source once a sync with the administration server has finished and
 * the endpoint issues have been recomputed; {@link #success} tells whether the sync succeeded.
 */
public final class ApkDownloaderEventEmitter implements IssueOptionMarker {
    public final boolean success;

    public ApkDownloaderEventEmitter(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "SyncFinished(success=" + success + ")";
    }
}
