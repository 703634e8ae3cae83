/*
 * Completion event posted by the general sync strategy's fail method, holding the IOException that
 * ended the run.
 */
package com.evvania.libadminkit.flow;

import java.io.IOException;

class GeneralSyncStrategy$2 implements GeneralSyncStrategy$Finished {
    private GeneralSyncStrategy strategy;
    private IOException error;

    GeneralSyncStrategy$2(GeneralSyncStrategy s, IOException e) {
        this.strategy = s;
        this.error = e;
    }
}
