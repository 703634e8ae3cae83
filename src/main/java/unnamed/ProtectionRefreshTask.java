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
		// If applying fails, the entry for this title is cleared and applied once more. The second
		// result is not checked. The task then calls refresh().
		boolean flag = controller.statusTracker.applySetting(settingsdetailfragment, i, controller.license.getSettingValue());
		if (!flag)
		{
			LicenseController controller1 = AppContext.getEventRouter();
			int j = owner.getTitleId();
			controller1.statusTracker.clearSetting(j);
			LicenseController controller2 = AppContext.getEventRouter();
			SettingsDetailFragment settingsdetailfragment1 = owner;
			int k = owner.getTitleId();
			controller2.statusTracker.applySetting(settingsdetailfragment1, k, controller2.license.getSettingValue());
		}
		owner.refresh();
	}
}
