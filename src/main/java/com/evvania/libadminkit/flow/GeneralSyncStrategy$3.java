/*
 * Completion event posted by the general sync strategy's finish method, holding the SyncReport
 * produced for the run.
 */
package com.evvania.libadminkit.flow;

import unnamed.SyncReport;

class GeneralSyncStrategy$3 implements GeneralSyncStrategy$Finished {
    private GeneralSyncStrategy strategy;
    private SyncReport report;

    GeneralSyncStrategy$3(GeneralSyncStrategy s, SyncReport result) {
        this.strategy = s;
        this.report = result;
    }
}
