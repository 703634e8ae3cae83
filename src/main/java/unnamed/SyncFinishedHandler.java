/*
 * Refreshes the given settings fragment when a sync state change reports that the flow finished
 * successfully. Finished states with any other reason, and unfinished states, are ignored. The
 * event is cast to LanvaViaStateChangedEvent, so only that event type may be delivered here.
 */
package unnamed;

import com.evvania.endpoint.sync.LanvaViaStateChangedEvent;
import com.evvania.endpoint.sync.FinishReason;
import com.evvania.libadminkit.flow.AsyncState;

public final class SyncFinishedHandler implements EventListener {
    private final SettingsDetailFragment syncService;

    @Override
    public final void onEvent(final Event2 event) {
        final FlowState state = ((LanvaViaStateChangedEvent) event).state;

        if (state.state == AsyncState.Finished &&
                state.reason == FinishReason.Success) {
            this.syncService.refresh();
        }
    }

    /**
     * Constructor
     * 
     * @param syncService
     *            service
     */
    public SyncFinishedHandler(
            final SettingsDetailFragment syncService) {
        this.syncService = syncService;
    }
}
