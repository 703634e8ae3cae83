/*
 * Finished event that the general sync strategy's fail method posts, holding the strategy and the
 * IOException that ended the sync.
 */
package com.evvania.libadminkit.flow;

import java.io.IOException;

class GeneralSyncFailedEvent implements GeneralSyncStrategy$Finished {
    private GeneralSyncStrategy strategy;
    private IOException error;

    GeneralSyncFailedEvent(GeneralSyncStrategy s, IOException e) {
        this.strategy = s;
        this.error = e;
    }
}
