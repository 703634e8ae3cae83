package com.evvania.endpoint;

import com.evvania.libadminkit.flow.GeneralSyncStrategy$Finished;

import java.io.IOException;

import unnamed.AfariaPolicyLoader;

/**
 * Finished callback carrying the IOException that ended the run, instead of a report.
 */
public class AfariaSyncFailedEvent implements GeneralSyncStrategy$Finished {
    private AfariaPolicyLoader engine;
    private IOException error;

    public AfariaSyncFailedEvent(AfariaPolicyLoader afariaPolicyLoader, IOException iOException) {
        this.engine = afariaPolicyLoader;
        this.error = iOException;
    }
}
