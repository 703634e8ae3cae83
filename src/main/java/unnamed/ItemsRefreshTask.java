/*
 * Scheduled step of SettingsDetailFragment.refresh and bindItems. It re-applies each item's
 * enabled state using the fragment's trial flag, then posts a VisibilityUpdater with false onto
 * the root layout if one exists.
 */
package unnamed;

final class ItemsRefreshTask
	implements Runnable
{

	private SettingsDetailFragment owner;

	ItemsRefreshTask(SettingsDetailFragment settingsdetailfragment)
	{
		owner = settingsdetailfragment;
	}

	@Override
	public final void run()
	{
		if (owner.items != null)
		{
			boolean flag = owner.isGroupChecked();
			for (int i = 0; i < owner.items.size(); i++)
				owner.refreshItem(i, flag);

		}
		SettingsDetailFragment settingsdetailfragment = owner;
		if (settingsdetailfragment.rootLayout != null)
			settingsdetailfragment.rootLayout.post(new VisibilityUpdater(settingsdetailfragment, false));
	}
}
