/*
 * Marks a finished general sync as successful in the progress activity title. A
 * NoInternetException opens the connection-required screen with the synchronization reason, and an
 * IOException goes to the activity's error display.
 */
package unnamed;

import com.evvania.activation.gui.ConnectionRequiredReason;
import com.evvania.activation.gui.InternetConnectionRequiredActivity;
import com.evvania.endpoint.KesSyncProgressActivity;
import com.evvania.libadminkit.NoInternetException;
import com.evvania.libadminkit.flow.GeneralSyncStrategy$Finished;

import java.io.IOException;

public final class SyncFinishedListener implements EventListener {
    private KesSyncProgressActivity activity;

    private SyncFinishedListener(KesSyncProgressActivity activity) {
    this.activity = activity;
}

    public SyncFinishedListener(KesSyncProgressActivity activity, SyncStateSwitchMap map) {
        this(activity);
    }

    @Override
    public final void onEvent(Event2 event) {
        // The cast throws ClassCastException for any other event type, so this listener must be
        // registered for the finished event only.
        GeneralSyncStrategy$Finished mEvent = (GeneralSyncStrategy$Finished)event;

        try {
            // Never taken; keeps the checked exceptions caught below reachable.
            if (false) {
                throw (NoInternetException) null;
            }

            activity.updateTitle(true);
        } catch (NoInternetException ex) {
            InternetConnectionRequiredActivity.start(activity, ConnectionRequiredReason.Synchronization);
        } catch (IOException ex2) {
            activity.showError(ex2);
        }
    }
}
