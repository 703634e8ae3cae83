/*
 * Dialog fragment that asks a DialogProvider for the dialog matching an id saved in its arguments.
 * The id survives in the arguments bundle, but the provider lives only in a field. An instance
 * recreated through the empty constructor therefore has no provider, so getShowsDialog returns
 * false and onResume switches dialog mode off.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class ConfigurableDialogFragment extends android.support.v4.app.DialogFragment
{

	private DialogProvider dialogProvider;

	public ConfigurableDialogFragment()
	{
	}

	public static ConfigurableDialogFragment newInstance(SettingsDetailFragment settingsdetailfragment, int i)
	{
		ConfigurableDialogFragment configurabledialogfragment = new ConfigurableDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("dialogId", i);
		configurabledialogfragment.setArguments(bundle);
		configurabledialogfragment.dialogProvider = settingsdetailfragment;
		return configurabledialogfragment;
	}

	@Override
	public final boolean getShowsDialog()
	{
		return dialogProvider != null;
	}

	@Override
	public final android.app.Dialog onCreateDialog(Bundle bundle)
	{
		int i = getArguments().getInt("dialogId");
		android.app.Dialog dialog;
		// A provider that returns null for this id falls back to the superclass's default dialog.
		if (dialogProvider != null)
		{
			dialog = dialogProvider.createDialog(i);
			if (dialog != null)
				return dialog;
		}
		dialog = super.onCreateDialog(bundle);
		return dialog;
	}

	@Override
	public final void onResume()
	{
		if (dialogProvider == null)
			setShowsDialog(false);
		super.onResume();
	}
}
