/*
 * Receives a boolean result and acts on its target according to kind; a false result does nothing
 * in either branch.
 */
package com.dorrarex.viewmodel;

import com.dorrarex.antivirus.ResultCallback;
import com.evvania.endpoint.upgrade.UpgradeCompletionReceiver;

import app.concurrency.ExecutorPair;
import app.antivirus2.AvDatabaseAge;
import app.bridge.TaskDispatcher;

// Kind 0 refreshes the antivirus overview; any other kind completes an upgrade.
public final class OverviewStatusCallback implements ResultCallback {
    public final int kind;
    /**
     * Typed Object because the kind decides whether it is an AntivirusOverviewViewModel or an
     * UpgradeCompletionReceiver; a mismatched pair throws ClassCastException.
     */
    public final Object target;

    public OverviewStatusCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(boolean success) {
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    AntivirusOverviewViewModel owner = (AntivirusOverviewViewModel) target;
                    // A successful result queues a TaskDispatcher built with the owner and 28 on
                    // the secondary executor, then posts fresh database status and timestamp.
                    if (success) {
                        ((ExecutorPair) owner.executor.get()).executeOnSecondary(new TaskDispatcher(owner, 28));
                        owner.databasesStatus.postValue(AvDatabaseAge.getStatus());
                        owner.databasesUpdateTime.postValue(AvDatabaseAge.getDatabasesTimestamp());
                    }
                    return;
                }
            default:
                {
                    UpgradeCompletionReceiver receiver = (UpgradeCompletionReceiver) target;
                    if (success) {
                        receiver.updateLastUpdateTime();
                    }
                    return;
                }
        }
    }
}
