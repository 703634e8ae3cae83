/*
 * When policy punishments change, publishes a Changed issue event for each current violation whose
 * issue is already registered. Listeners are told to refresh those issues without any registry
 * entry being replaced.
 */
package unnamed;

import com.evvania.endpoint.compliance.ComplianceEvent$PolicyPunishmentsChanged;

import com.evvania.issues.IssueEventType;

import java.util.Collections;
import java.util.Iterator;

final class ViolationIssueRefreshHandler implements EventListener<ComplianceEvent$PolicyPunishmentsChanged> {
	private IssueRegistry2 owner;

	ViolationIssueRefreshHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(ComplianceEvent$PolicyPunishmentsChanged event) {
		Iterator it = Collections.unmodifiableMap(AppContext.getSessionManager().getViolations().violationsByType).values().iterator();
		while (it.hasNext()) {
			// Violations with no issue registered under their id are skipped, and no issue is
			// created here.
			Issue issue = this.owner.findIssue(((PolicyViolation) it.next()).policy.getType().getViolationIssueId());
			if (issue != null) {
				AppContext.getComponents().publish(IssueEventType.Changed.newEvent(issue));
			}
		}
	}
}
