/*
 * Dialog fragment that builds its dialog with CommonUtils.createDefaultApDialog and a
 * DialogActionHandler bound to itself, and finishes the host activity when the dialog is
 * cancelled. On attach it takes a ScanEvent from the app component's provider into eventSource.
 * resultCallback is a SwitchingEventListener tied to this fragment.
 */
package app.webfilter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.callbacks.DialogActionHandler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.util5.CommonUtils;
import app.wiring.SwitchingEventListener;
import com.evvania.KisMainIntents;
import com.evvania.events.ScanEvent;

public final class ConfirmDialogFragment
	extends DialogFragment
{
	public ScanEvent eventSource;

	public final SwitchingEventListener resultCallback =
		new SwitchingEventListener(
			this,
			4);

	@Override
	public Dialog onCreateDialog(
		final Bundle config)
	{
		final FragmentActivity activity = requireActivity();

		final Dialog dialog =
			CommonUtils.createDefaultApDialog(
				2,
				activity,
				new DialogActionHandler(this, 15));

		return dialog;
	}

	@Override
	public void onAttach(
		final Context context)
	{
		eventSource =
			(ScanEvent) KisMainIntents.appComponent.scanEventProvider.get();

		super.onAttach(context);
	}

	@Override
	public void onCancel(
		final DialogInterface dialog)
	{
		final Activity activity = getActivity();

		// getActivity returns null once the fragment is detached, so a cancel at that point
		// finishes nothing.
		if (activity != null)
		{
			activity.finish();
		}
	}
}
