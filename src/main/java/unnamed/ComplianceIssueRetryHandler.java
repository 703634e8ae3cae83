/*
 * Recomputes the AppControlIssue entry under AppControlIssue.TAG whenever compliance policies
 * change. It does the same rebuild as the app control handler and does not read the event.
 */
package unnamed;

import com.evvania.endpoint.compliance.ComplianceEvent$PoliciesChanged;

final class ComplianceIssueRetryHandler implements EventListener<ComplianceEvent$PoliciesChanged> {
	private IssueRegistry2 owner;

	ComplianceIssueRetryHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(ComplianceEvent$PoliciesChanged event) {
		this.owner.putIssue(AppControlIssue.TAG, AppControlIssue.create());
	}
}
