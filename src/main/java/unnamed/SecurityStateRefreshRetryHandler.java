/*
 * Performs the same compliance issue rebuild as for root state events, triggered here by a device
 * admin password change.
 */
package unnamed;

import com.evvania.selfprotection.DeviceAdmin$PasswordChanged;

final class SecurityStateRefreshRetryHandler implements EventListener<DeviceAdmin$PasswordChanged> {
	private IssueRegistry2 owner;

	SecurityStateRefreshRetryHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(DeviceAdmin$PasswordChanged event) {
		this.owner.putIssue(ComplianceIssue.className, ComplianceIssue.createCurrent());
	}
}
