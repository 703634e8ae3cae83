/*
 * Forwards each general sync status change to the progress activity, which turns the state into a
 * status string resource and shows the state's own progress value.
 */
package unnamed;

import com.evvania.endpoint.KesSyncProgressActivity;
import com.evvania.libadminkit.flow.GeneralSyncStrategy$StatusChanged;

public final class SyncStatusListener implements EventListener {
    private KesSyncProgressActivity activity;

    private SyncStatusListener(KesSyncProgressActivity activity) {
        this.activity = activity;
    }

    public SyncStatusListener(KesSyncProgressActivity activity, SyncStateSwitchMap map) {
        this(activity);
    }

    @Override
    public final void onEvent(Event2 event) {
        GeneralSyncStrategy$StatusChanged mEvent = (GeneralSyncStrategy$StatusChanged)event;
        activity.updateProgress(activity.getStatusTextResId(mEvent.getState()), mEvent.getState().getProgress());
    }
}
