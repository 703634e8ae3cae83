/*
 * On each root state event, rebuilds the compliance issue through ComplianceIssue.createCurrent
 * without reading the event itself.
 */
package unnamed;

import com.evvania.rootdetector.RootDetectorController$RootStateEvent;

final class SecurityStateRefreshHandler implements EventListener<RootDetectorController$RootStateEvent> {
	private IssueRegistry2 owner;

	SecurityStateRefreshHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(RootDetectorController$RootStateEvent event) {
		this.owner.putIssue(ComplianceIssue.className, ComplianceIssue.createCurrent());
	}
}
