/*
 * Handles one flow event for KesSyncProgressActivity on whichever thread runs it, with the branch
 * picked by the mode SyncProgressListener passes in. A result either finishes the activity or
 * shows its error, and action events are performed with any failure shown as an error.
 */
package com.evvania.endpoint;

import antivirus.dialogs.ConnectionDialogs;
import app.certs.ActionEvent;
import app.certs.FlowEvent;
import app.certs.NetworkActionEvent;
import app.certs.ResultEvent;
import com.dorrarex.dialogs.ConnectionRequiredReason;
import com.evvania.libadminkit.NoInternetException;

import java.util.Objects;

public final class SyncEventTask implements Runnable {

    public final KesSyncProgressActivity activity;
    public final FlowEvent event;
    /**
     * 0 expects a ResultEvent, 1 an ActionEvent, anything else a NetworkActionEvent; a mismatch
     * throws ClassCastException in run.
     */
    public final int mode;

    public SyncEventTask(KesSyncProgressActivity activity, FlowEvent event, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        FlowEvent event = this.event;
        int mode = this.mode;
        KesSyncProgressActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Exception error = (Exception) ((ResultEvent) event).error;
                // A null error means the operation succeeded, so the activity simply closes.
                if (error != null) {
                    activity.showError(error);
                } else {
                    activity.finish();
                }
                return;
            }
            case 1:
                try {
                    ((ActionEvent) event).perform();
                } catch (Exception e) {
                    activity.showError(e);
                }
                return;
            default:
                // Throws NullPointerException for a null event before the cast and perform call.
                Objects.requireNonNull(event);
                try {
                    ((NetworkActionEvent) event).perform();
                } catch (NoInternetException e) {
                    ConnectionDialogs.showInternetConnectionDialog(activity, ConnectionRequiredReason.Synchronization, null);
                } catch (Exception e) {
                    activity.showError(e);
                }
                return;
        }

    }
}
