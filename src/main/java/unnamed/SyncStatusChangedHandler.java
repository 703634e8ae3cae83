package unnamed;

import com.evvania.libadminkit.flow.GeneralSyncStrategy$StatusChanged;

final class SyncStatusChangedHandler implements EventListener {
	private LanvaViaManager service;

	SyncStatusChangedHandler(LanvaViaManager lanvaViaManager) {
		this.service = lanvaViaManager;
	}
	
	@Override
	public final void onEvent(Event2 event) {
		GeneralSyncStrategy$StatusChanged byebye = ((GeneralSyncStrategy$StatusChanged)event);
		service.setSyncState(FlowState.ofState(byebye.getState()));
	}
}
