/*
 * Calls ComplianceManager.recheck(false) whenever the installed package list changes, so
 * violations are recomputed and those already held keep their dates.
 */
package unnamed;

import com.evvania.endpoint.compliance.InstalledPackages;

final class PoliciesRecheckListener implements EventListener<InstalledPackages.ChangedEvent> {
    private ComplianceManager manager;

    PoliciesRecheckListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(InstalledPackages.ChangedEvent event) {
        this.manager.recheck(false);
    }
}
