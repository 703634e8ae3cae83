package unnamed;

final class ComplianceIssueRetryHandler implements EventListener {
	private IssueRegistry2 owner;

	ComplianceIssueRetryHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Event2 event) {
		// Recomputes the app control issue on any event, whatever its content.
		this.owner.putIssue(AppControlIssue.TAG, AppControlIssue.create());
	}
}
