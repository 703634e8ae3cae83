/*
 * Recomputes the app control issue on every installed-package change. The KssNotInstalledIssue is
 * recomputed only when the changed package matches MdmManager.getKesPackageName.
 */
package unnamed;

import com.evvania.endpoint.compliance.InstalledPackages;

final class InstalledPackagesChangedHandler implements EventListener<InstalledPackages.ChangedEvent> {
	private IssueRegistry2 owner;

	InstalledPackagesChangedHandler(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(InstalledPackages.ChangedEvent appEvent) {
		InstalledPackages.ChangedEvent event = (InstalledPackages.ChangedEvent) appEvent;
		this.owner.putIssue(AppControlIssue.TAG, AppControlIssue.create());
		// equals is called on event.packageName, so every event must carry a non-null package
		// name.
		if (event.packageName.equals(new MdmManager(AppContext.getApplication()).getKesPackageName())) {
			this.owner.putIssue(KssNotInstalledIssue.TAG, KssNotInstalledIssue.create());
		}
	}
}
