package app.logging;

import app.updater.UpdateListener;
import app.updater.UpdateStarter;
import app.util2.SharedState;

/**
 * Follows an update that a starter began: the update goes on as long as its starter has not been
 * cancelled.
 */
public final class UpdateStartCallback implements UpdateListener {
    public final UpdateStarter starter;
    public final SharedState state;

    public UpdateStartCallback(UpdateStarter starter, SharedState state) {
        this.starter = starter;
        this.state = state;
    }

    @Override
    public boolean onUpdateEvent(int event, int result) {
        return !starter.cancelled;
    }

    /**
     * Ends the update: its starter may start another one, and the job that waits for this update,
     * if any, is told it has finished.
     */
    public void stop() {
        synchronized (starter) {
            starter.updater = null;
        }
        if (state != null) {
            state.finishJob();
        }
    }
}
