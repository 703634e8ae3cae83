package certs;

import app.certs.FlowEvent;
import app.certs.SyncResult;

/**
 * A synchronization with the administration server ended with this result.
 */
public final class SyncResultEvent extends FlowEvent {
    private final SyncResult syncResult;

    public SyncResultEvent(SyncResult syncResult) {
        this.syncResult = syncResult;
    }

    public SyncResult getSyncResult() {
        return this.syncResult;
    }
}
