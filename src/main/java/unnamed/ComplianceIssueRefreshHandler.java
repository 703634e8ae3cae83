package unnamed;

final class ComplianceIssueRefreshHandler implements EventListener {
	private IssueRegistry2 owner;

	ComplianceIssueRefreshHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Event2 event) {
		// Recomputes the app control issue on any event, whatever its content.
		this.owner.putIssue(AppControlIssue.TAG, AppControlIssue.create());
	}
}
