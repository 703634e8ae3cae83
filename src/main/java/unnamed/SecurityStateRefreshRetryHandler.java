package unnamed;

import com.evvania.endpoint.compliance.ComplianceEvent$PoliciesChanged;

final class SecurityStateRefreshRetryHandler implements EventListener<ComplianceEvent$PoliciesChanged> {
	private IssueRegistry2 owner;

	SecurityStateRefreshRetryHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(ComplianceEvent$PoliciesChanged event) {
		// Recomputes the compliance issue from current state on any event.
		this.owner.putIssue(ComplianceIssue.className, ComplianceIssue.createCurrent());
	}
}
