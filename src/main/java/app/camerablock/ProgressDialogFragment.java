/*
 * Retained DialogFragment that shows a spinner progress dialog the user cannot cancel, with its
 * message supplied by the subclass's getMessage.
 */
package app.camerablock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.dorrarex.view.StyleResources;

import androidx.fragment.app.DialogFragment;

/**
 * @see ProgressDialog
 */
public abstract class ProgressDialogFragment extends DialogFragment {
	public abstract String getMessage();

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		// Mode 0 of BackKeyProgressDialog swallows the Back key, and setCancelable(false) also
		// blocks cancelling at the fragment level.
		final ProgressDialog result = new BackKeyProgressDialog(getActivity(), StyleResources.AlertDialogTheme, 0);
		result.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		result.setMessage(getMessage());
		setCancelable(false);
		if (getDialog() != null) {
			getDialog().setCancelable(false);
		}
		return result;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the fragment instance survives configuration changes.
		setRetainInstance(true);
	}

	@Override
	public final void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			// Clearing the dismiss message keeps the destruction of the view from dismissing the
			// dialog and notifying the retained fragment.
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
