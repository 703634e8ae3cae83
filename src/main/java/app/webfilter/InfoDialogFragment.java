/*
 * Dialog fragment that shows a dialog from CommonUtils.createDefaultApDialog with no action
 * handler; cancelling it finishes the host activity if one is still attached.
 */
package app.webfilter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.util5.CommonUtils;

public final class InfoDialogFragment
	extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(
		final Bundle config)
	{
		final FragmentActivity activity = requireActivity();

		final Dialog dialog =
			CommonUtils.createDefaultApDialog(
				1,
				activity,
				null);

		return dialog;
	}

	@Override
	public void onCancel(
		final DialogInterface dialog)
	{
		// This is null after detach, and then cancel has no further effect.
		final Activity activity = getActivity();

		if (activity != null)
		{
			activity.finish();
		}
	}
}
