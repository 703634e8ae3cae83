package unnamed;

import com.evvania.endpoint.compliance.ComplianceEvent$Punished;

final class SecurityStateRefreshHandler implements EventListener<ComplianceEvent$Punished> {
	private IssueRegistry2 owner;

	SecurityStateRefreshHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(ComplianceEvent$Punished event) {
		// Recomputes the compliance issue from current state on any event.
		this.owner.putIssue(ComplianceIssue.className, ComplianceIssue.createCurrent());
	}
}
