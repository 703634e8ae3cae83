/*
 * When the daemon connects, loads the stored violations and policies from the enterprise settings
 * section into ComplianceManager.
 */
package unnamed;

import com.evvania.AndroidEvent;
import com.evvania.AndroidEventType;
import com.evvania.endpoint.compliance.ComplianceEvent$PolicyViolationsChanged;

import java.util.Date;

final class DaemonConnectedListener implements EventListener<AndroidEvent> {
    private ComplianceManager manager;

    DaemonConnectedListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(AndroidEvent event) {
        if (((AndroidEvent) event).eventType != AndroidEventType.KmsDaemonConnected) {
            return;
        }
        ComplianceManager manager = this.manager;
        // The stored map replaces the manager's map directly and is also kept as the old value for
        // the changed event.
        PolicyViolationMap storedViolations = manager.violations = ((EnterpriseSettings) Settings2.instance.getSection(11)).getPolicyViolations();
        boolean policiesChanged = manager.updatePolicies(((EnterpriseSettings) Settings2.instance.getSection(11)).getPolicies());
        // Short-circuiting means recheck runs only when the policies changed. The block runs when
        // the policies were unchanged or recheck found no difference. It repeats the end of
        // recheck: punishments dated before now run without events, then the changed event is
        // posted and the same endpoint event is scheduled.
        boolean violationsChanged = !policiesChanged || !manager.recheck(false);
        if (violationsChanged) {
            PolicyViolationMap violations = manager.violations;
            Date date = new Date();
            manager.punish(violations.punishmentTypesMatching(new BeforeDatePredicate(date)), false);
            manager.eventBus.post2(new ComplianceEvent$PolicyViolationsChanged(manager.violations, storedViolations));
            AppContext.getEndpointClient().scheduleEvent(17);
        }
    }
}
