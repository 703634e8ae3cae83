/*
 * Updates per-policy violation issues and the overall compliance issue when policy violations
 * change. It reads the session's notification setting and walks the event's old and new violation
 * maps. It then rebuilds the compliance issue from the session's current violations.
 */
package unnamed;

import com.evvania.endpoint.compliance.ComplianceEvent$PolicyViolationsChanged;
import com.evvania.endpoint.compliance.PolicyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

final class PolicyViolationsChangedHandler implements EventListener<ComplianceEvent$PolicyViolationsChanged> {
	private IssueRegistry2 owner;

	PolicyViolationsChangedHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(ComplianceEvent$PolicyViolationsChanged appEvent) {
		PolicyIssue issue;
		ComplianceEvent$PolicyViolationsChanged event = (ComplianceEvent$PolicyViolationsChanged) appEvent;
		boolean needNotification = AppContext.getSessionManager().getPolicies().isUserNotificationNeeded();
		PolicyViolation item;
		// Only when notification is needed does each violation in oldViolations get a PolicyIssue
		// stored under its policy type's violation issue id.
		if (needNotification) {
			Iterator it = Collections.unmodifiableMap(event.oldViolations.violationsByType).values().iterator();
			while (it.hasNext()) {
				item = (PolicyViolation) it.next();
				issue = PolicyIssue.create(item);
				this.owner.putIssue(item.policy.getType().getViolationIssueId(), issue);
			}
		}
		PolicyViolationMap oldViolations = event.oldViolations;
		PolicyViolationMap newViolations = event.newViolations;
		// Collects entries of newViolations whose type has no entry in oldViolations, and then
		// sets their issue ids to null. For example, old {A} and new {A, B} store A's issue when
		// notifying and set B's id to null.
		ArrayList violationsToRemove = new ArrayList();
		Iterator it2 = Collections.unmodifiableMap(newViolations.violationsByType).entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<PolicyType, PolicyViolation> item2 = (Map.Entry) it2.next();
			PolicyType entryType = (PolicyType) item2.getKey();
			if (((PolicyViolation) oldViolations.violationsByType.get(entryType)) == null) {
				violationsToRemove.add(item2.getValue());
			}
		}
		Iterator violation = violationsToRemove.iterator();
		while (violation.hasNext()) {
			item = (PolicyViolation) violation.next();
			this.owner.putIssue(item.policy.getType().getViolationIssueId(), null);
		}
		// The compliance issue is built from the session manager's violations, not from either map
		// carried by the event.
		PolicyViolationMap currentViolations = AppContext.getSessionManager().getViolations();
		this.owner.putIssue(ComplianceIssue.className, ComplianceIssue.create(currentViolations));
	}
}
