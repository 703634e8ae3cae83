/*
 * Registers a SettingsDetailFragment with the license status tracker under its title id and
 * current activation state, then refreshes the fragment.
 */
package unnamed;

final class ProtectionRefreshTask
	implements Runnable
{

	private SettingsDetailFragment owner;

	ProtectionRefreshTask(SettingsDetailFragment settingsdetailfragment)
	{
		owner = settingsdetailfragment;
	}

	@Override
	public final void run()
	{
		LicenseController controller = AppContext.getEventRouter();
		SettingsDetailFragment settingsdetailfragment = owner;
		int i = owner.getTitleId();
		boolean flag = controller.statusTracker.register(settingsdetailfragment, i, controller.license.getActivationState());
		// When register returns false, the entry for that title id is unregistered and
		// registration is tried again with a freshly read activation state.
		if (!flag)
		{
			LicenseController controller1 = AppContext.getEventRouter();
			int j = owner.getTitleId();
			controller1.statusTracker.unregister(j);
			LicenseController controller2 = AppContext.getEventRouter();
			SettingsDetailFragment settingsdetailfragment1 = owner;
			int k = owner.getTitleId();
			controller2.statusTracker.register(settingsdetailfragment1, k, controller2.license.getActivationState());
		}
		owner.refresh();
	}
}
