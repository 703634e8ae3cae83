/*
 * Keeps the license-expired and license-not-active entries of the shared IssueRegistry2 in line
 * with license events.
 */
package unnamed;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;
import com.evvania.licensing.LicenseEvent;
import com.evvania.licensing.LicenseEventType;

final class LicenseEventHandler implements EventListener<LicenseEvent> {
	private IssueRegistry2 owner;

	LicenseEventHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(LicenseEvent appEvent) {
		AbstractTypedAppEvent event = (LicenseEvent) appEvent;
		switch ((LicenseEventType) event.eventType) {
		// Expired information recomputes the expired issue through createIfNeeded, and valid
		// information sets it to null. A state change recomputes both the expired and the
		// not-active issue, and other event types do nothing.
		case InformationExpired:
			this.owner.putIssue(LicenseExpiredIssue.className, LicenseExpiredIssue.createIfNeeded());
			return;
		case InformationValid:
			this.owner.putIssue(LicenseExpiredIssue.className, null);
			return;
		case StateChanged:
			this.owner.putIssue(LicenseExpiredIssue.className, LicenseExpiredIssue.createIfNeeded());
			this.owner.putIssue(LicenseNotActiveIssue.className, LicenseNotActiveIssue.createIfNeeded());
			return;
		default:
			return;
		}
	}
}
