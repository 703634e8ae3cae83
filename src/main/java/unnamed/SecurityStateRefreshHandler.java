package unnamed;

final class SecurityStateRefreshHandler implements EventListener {
	private IssueRegistry2 owner;

	SecurityStateRefreshHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Event2 event) {
		// Recomputes the compliance issue from current state on any event.
		this.owner.putIssue(ComplianceIssue.className, ComplianceIssue.createCurrent());
	}
}
