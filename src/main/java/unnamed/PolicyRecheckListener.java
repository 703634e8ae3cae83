/*
 * Calls ComplianceManager.recheck(false) when the password policy changes; the event's contents
 * are not read, and violations already held keep their original dates.
 */
package unnamed;

import com.evvania.endpoint.compliance.ComplianceEvent$PasswordPolicyChanged;

final class PolicyRecheckListener implements EventListener<ComplianceEvent$PasswordPolicyChanged> {
    private ComplianceManager manager;

    PolicyRecheckListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(ComplianceEvent$PasswordPolicyChanged event) {
        this.manager.recheck(false);
    }
}
