/*
 * Routes events for two kinds of owner by a fixed mode. Modes 0 and 1 serve
 * KesGetCertificateProgressActivity, queuing state changes on its primary executor and running
 * result events on its UI thread. Any other mode serves a CustomCommandManager: on a DoneEvent,
 * the listener held in the manager's context is removed from the uninstall command's processor and
 * threads waiting on the command's lock are woken.
 */
package com.evvania.endpoint;

import app.antivirus.TaskRunnable;
import app.certs.DoneEvent;
import app.certs.FlowEvent;
import app.certs.ResultEvent;
import com.evvania.events.EventHandler;
import com.evvania.libadminkit.flow.AsyncState;

public final class StateEventListener implements EventHandler {
    /**
     * A {@link KesGetCertificateProgressActivity} in modes 0 and 1, a {@link CustomCommandManager} otherwise
     */
    public final Object owner;
    /**
     * Fixed at construction; any value other than 0 or 1 selects the command path and expects the
     * owner to be a CustomCommandManager.
     */
    public final int mode;

    public StateEventListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object arg) {
        switch (mode) {
            case 0:
                onAsyncStateChanged((AsyncState) arg);
                break;
            case 1:
                onSyncEvent((FlowEvent) arg);
                break;
            default:
                onCommandEvent((FlowEvent) arg);
        }
    }

    private void onAsyncStateChanged(AsyncState asyncState) {
        final AsyncState state = asyncState;
        // The casts in each handler throw ClassCastException if the owner does not match the mode.
        final KesGetCertificateProgressActivity activity = (KesGetCertificateProgressActivity) owner;
        activity.executors.primaryExecutor.execute(new TaskRunnable(22, activity, state));
    }

    private void onSyncEvent(FlowEvent publisher) {
        final FlowEvent param = publisher;
        final KesGetCertificateProgressActivity activity = (KesGetCertificateProgressActivity) owner;
        if (param instanceof ResultEvent) {
            activity.runOnUiThread(new TaskRunnable(23, activity, (ResultEvent) param));
        }
    }

    private void onCommandEvent(FlowEvent publisher) {
        FlowEvent param = publisher;
        final CustomCommandManager manager = (CustomCommandManager) this.owner;
        if (param instanceof DoneEvent) {
            ((UninstallCommand) manager.owner).commandProcessor.removeListener((StateEventListener) manager.context);
            // notifyAll must run while holding the lock's monitor, otherwise it throws
            // IllegalMonitorStateException; the listener is removed before any waiter is woken.
            synchronized (((UninstallCommand) manager.owner).lock) {
                ((UninstallCommand) manager.owner).lock.notifyAll();
            }
        }
    }
}
