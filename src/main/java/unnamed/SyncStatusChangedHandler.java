/*
 * Passes each sync status change to the manager as a new flow state, built from the event's state
 * with FlowState.ofState, so the manager's sync state follows the latest status.
 */
package unnamed;

import com.evvania.libadminkit.flow.GeneralSyncStrategy$StatusChanged;

final class SyncStatusChangedHandler implements EventListener<GeneralSyncStrategy$StatusChanged> {
	private LanvaViaManager service;

	SyncStatusChangedHandler(LanvaViaManager lanvaViaManager) {
		this.service = lanvaViaManager;
	}
	
	@Override
	public final void onEvent(GeneralSyncStrategy$StatusChanged event) {
		GeneralSyncStrategy$StatusChanged byebye = ((GeneralSyncStrategy$StatusChanged)event);
		service.setSyncState(FlowState.ofState(byebye.getState()));
	}
}
