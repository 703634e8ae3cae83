/*
 * Turns anti-theft bus events into updates on the shared IssueRegistry2. Account events set or
 * null the matching account issue, while anti-theft enabling and command toggles rebuild the
 * default issues.
 */
package unnamed;

import com.dorrarex.kts.antitheft.AntiThiefBusEvent;

final class AntiThiefEventHandler implements EventListener<AntiThiefBusEvent> {
	private IssueRegistry2 owner;

	AntiThiefEventHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	/**
	 * Every case returns, so each event follows one update path. Event types not listed do
	 * nothing.
	 */
	@Override
	public final void onEvent(AntiThiefBusEvent appEvent) {
		AntiThiefBusEvent event = (AntiThiefBusEvent) appEvent;
		IssueRegistry2 _owner;
		switch (event.eventType) {
		case AntiThiefEnabled:
			this.owner.initDefaultIssues();
			return;
		case AccountValidated:
			this.owner.putIssue(AccountNotValidatedIssue.className, null);
			return;
		case AccountExpired:
			this.owner.putIssue(AccountExpiredIssue.className,
					AccountExpiredIssue.create());
			return;
		case AccountNotValidated:
			this.owner.putIssue(AccountNotValidatedIssue.className,
					AccountNotValidatedIssue.create());
			return;
		// The event's disableCommand runs before initDefaultIssues, so the rebuild happens after
		// the change the event reports. CommandEnabled does the same with enableCommand.
		case CommandDisabled:
			_owner = this.owner;
			event.disableCommand();
			_owner.initDefaultIssues();
			return;
		case CommandEnabled:
			_owner = this.owner;
			event.enableCommand();
			_owner.initDefaultIssues();
			return;
		default:
			return;
		}
	}
}
