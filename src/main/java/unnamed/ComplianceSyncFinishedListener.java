/*
 * When a sync state change reports AsyncState.Finished, it loads the policies held in
 * EnterpriseSettings into ComplianceManager and rechecks for the new device status.
 */
package unnamed;

import com.evvania.endpoint.sync.LanvaViaStateChangedEvent;
import com.evvania.libadminkit.flow.AsyncState;

final class ComplianceSyncFinishedListener implements EventListener<LanvaViaStateChangedEvent> {
    private ComplianceManager manager;

    ComplianceSyncFinishedListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(LanvaViaStateChangedEvent event) {
        if (event.state.state == AsyncState.Finished) {
            ComplianceManager complianceManager = this.manager;
            complianceManager.updatePolicies(((EnterpriseSettings) Settings2.instance.getSection(11)).getPolicies());
            // This runs even when updatePolicies returns false, so violations are recomputed after
            // every finished sync.
            complianceManager.recheck(true);
        }
    }
}
