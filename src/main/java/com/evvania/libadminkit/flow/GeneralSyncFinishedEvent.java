/*
 * Finished event that the general sync strategy's finish method posts, holding the strategy and
 * the sync report it received.
 */
package com.evvania.libadminkit.flow;

import unnamed.SyncReport;

class GeneralSyncFinishedEvent implements GeneralSyncStrategy$Finished {
    private GeneralSyncStrategy strategy;
    private SyncReport report;

    GeneralSyncFinishedEvent(GeneralSyncStrategy s, SyncReport result) {
        this.strategy = s;
        this.report = result;
    }
}
