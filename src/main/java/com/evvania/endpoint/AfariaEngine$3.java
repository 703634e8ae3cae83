package com.evvania.endpoint;

import com.evvania.libadminkit.flow.GeneralSyncStrategy$Finished;

import unnamed.AfariaPolicyLoader;
import unnamed.SyncReport;

/**
 * Finished callback carrying the sync report. The IOException variant is AfariaEngine$4.
 */
public class AfariaEngine$3 implements GeneralSyncStrategy$Finished {
    private AfariaPolicyLoader engine;
    private SyncReport result;

    public AfariaEngine$3(AfariaPolicyLoader afariaPolicyLoader, SyncReport syncReport) {
        this.engine = afariaPolicyLoader;
        this.result = syncReport;
    }
}
