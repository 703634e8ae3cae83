package com.evvania.endpoint;

import com.evvania.libadminkit.flow.GeneralSyncStrategy$Finished;

import unnamed.AfariaPolicyLoader;
import unnamed.SyncReport;

/**
 * Finished callback carrying the sync report. The IOException variant is AfariaSyncFailedEvent.
 */
public class AfariaSyncFinishedEvent implements GeneralSyncStrategy$Finished {
    private AfariaPolicyLoader engine;
    private SyncReport result;

    public AfariaSyncFinishedEvent(AfariaPolicyLoader afariaPolicyLoader, SyncReport syncReport) {
        this.engine = afariaPolicyLoader;
        this.result = syncReport;
    }
}
