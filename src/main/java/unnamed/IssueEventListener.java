/*
 * Forwards issue events to StatusNotification. Changed, Removed and Added all call
 * onIssuesChanged; any other type is ignored.
 */
package unnamed;

import com.evvania.issues.IssueEvent;
import com.evvania.issues.IssueEventType;

final class IssueEventListener implements EventListener {
	private StatusNotification owner;

	IssueEventListener(StatusNotification owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Event2 event) {
		// The event must be an IssueEvent or the cast throws.
		switch ((IssueEventType) ((IssueEvent) event).eventType) {
			case Changed:
			case Removed:
			case Added:
				owner.onIssuesChanged();
				break;
			default:
				;
		}
	}
}
