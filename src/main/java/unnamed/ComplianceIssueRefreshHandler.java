/*
 * On any AppControlEvent, recomputes the AppControlIssue entry under AppControlIssue.TAG in the
 * shared IssueRegistry2 without reading the event.
 */
package unnamed;

import com.evvania.endpoint.appfiltering.AppControlEvent;

final class ComplianceIssueRefreshHandler implements EventListener<AppControlEvent> {
	private IssueRegistry2 owner;

	ComplianceIssueRefreshHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(AppControlEvent event) {
		this.owner.putIssue(AppControlIssue.TAG, AppControlIssue.create());
	}
}
