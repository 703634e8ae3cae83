/*
 * When a LanvaVia state change reports AsyncState.Finished, recomputes the compliance,
 * KssNotInstalled and sync period issues. Any other state leaves the registry unchanged.
 */
package unnamed;

import com.evvania.endpoint.sync.LanvaViaStateChangedEvent;
import com.evvania.libadminkit.flow.AsyncState;

final class LanvaViaFinishedHandler implements EventListener<LanvaViaStateChangedEvent> {
	private IssueRegistry2 owner;

	LanvaViaFinishedHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(LanvaViaStateChangedEvent appEvent) {
		if (((LanvaViaStateChangedEvent) appEvent).state.state == AsyncState.Finished) {
			this.owner.putIssue(ComplianceIssue.className, ComplianceIssue.createCurrent());
			this.owner.putIssue(KssNotInstalledIssue.TAG, KssNotInstalledIssue.create());
			this.owner.putIssue(SyncPeriodIssue.TAG, SyncPeriodIssue.create());
		}
	}
}
