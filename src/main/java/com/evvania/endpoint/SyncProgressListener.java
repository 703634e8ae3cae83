/*
 * Bridges three event sources to KesSyncProgressActivity, picking its handler by a fixed mode.
 * Mode 0 takes state-changed events and reacts only when the reported state is Finished, mode 1
 * takes each AsyncState, and other modes take flow events and wrap them in a SyncEventTask. Every
 * handler posts its work to the activity's primary executor rather than doing it on the caller's
 * thread.
 */
package com.evvania.endpoint;

import app.antivirus.TaskRunnable;
import app.certs.ActionEvent;
import app.certs.FlowEvent;
import app.certs.NetworkActionEvent;
import app.certs.ResultEvent;
import app.lanvavia.LanvaViaStateChangedEvent;
import com.evvania.events.EventHandler;
import com.evvania.libadminkit.flow.AsyncState;

public final class SyncProgressListener implements EventHandler {
    public final KesSyncProgressActivity activity;
    public final int mode;

    public SyncProgressListener(KesSyncProgressActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object arg) {
        switch (mode) {
            case 0:
                onSyncEvent((LanvaViaStateChangedEvent) arg);
                break;
            case 1:
                onAsyncStateChanged((AsyncState) arg);
                break;
            default:
                onCommandEvent((FlowEvent) arg);
        }
    }

    private void onSyncEvent(LanvaViaStateChangedEvent publisher) {
        LanvaViaStateChangedEvent param = publisher;
        // Events for any state other than Finished are ignored.
        if (param.state.asyncState == AsyncState.Finished) this.activity.executors.primaryExecutor.execute(new TaskRunnable(24, this.activity, param));
    }

    private void onAsyncStateChanged(AsyncState asyncState) {
        final AsyncState state = asyncState;
        final KesSyncProgressActivity activity = this.activity;
        activity.executors.primaryExecutor.execute(new TaskRunnable(25, activity, state));
    }

    private void onCommandEvent(FlowEvent publisher) {
        FlowEvent param = publisher;
        // Checked in this order, so an event matching more than one type takes the first branch,
        // and one matching none is dropped.
        if (param instanceof ResultEvent) {
            // The mode passed here must match the SyncEventTask switch: 0 for results, 1 for
            // actions, 2 for network actions.
            this.activity.executors.primaryExecutor.execute(new SyncEventTask(this.activity, param, 0));
        } else if (param instanceof ActionEvent) {
            this.activity.executors.primaryExecutor.execute(new SyncEventTask(this.activity, param, 1));
        } else if (param instanceof NetworkActionEvent) {
            this.activity.executors.primaryExecutor.execute(new SyncEventTask(this.activity, param, 2));
        }
    }
}
