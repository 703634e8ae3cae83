/*
 * Reports a failed sync to the progress activity. It acts only on a finished state whose reason is
 * not Success, showing the reason's error when one exists and otherwise just marking the title as
 * failed.
 */
package unnamed;

import com.evvania.endpoint.KesSyncProgressActivity;
import com.evvania.endpoint.sync.LanvaViaStateChangedEvent;
import com.evvania.endpoint.sync.FinishReason;
import com.evvania.libadminkit.flow.AsyncState;

public final class SyncErrorListener implements EventListener {
    private KesSyncProgressActivity activity;

    private SyncErrorListener(KesSyncProgressActivity activity) {
        this.activity = activity;
    }

    public SyncErrorListener(KesSyncProgressActivity activity, SyncStateSwitchMap map) {
        this(activity);
    }

    @Override
    public final void onEvent(Event2 event) {
        LanvaViaStateChangedEvent mEvent = (LanvaViaStateChangedEvent)event;
        // Running states and successful finishes return without touching the activity.
        if (mEvent.state.state == AsyncState.Finished && mEvent.state.reason != FinishReason.Success) {
            Throwable error = mEvent.state.reason.getError();
            if (error != null) {
                this.activity.showError(error);
            } else {
                this.activity.updateTitle(false);
            }
        }
    }
}
