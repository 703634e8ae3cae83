package app.camerablock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.dorrarex.view.StyleResources;

import l0.p_2;

/**
 * @see ProgressDialog
 */
public abstract class ProgressDialogFragment extends p_2 {
	/**
	 * Text shown beside the spinner. It is read once, when the dialog is built.
	 */
	public abstract String getMessage();

	@Override
	public final Dialog b0(final Bundle savedInstanceState) {
		// Mode 0 swallows Back, so the spinner cannot be closed with that key.
		final ProgressDialog result = new BackKeyProgressDialog(g(), StyleResources.AlertDialogTheme, 0);
		result.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		result.setMessage(getMessage());
		I0 = false;
		if (N0 != null) {
			N0.setCancelable(false);
		}
		return result;
	}

	@Override
	public final void C(final Bundle savedInstanceState) {
		super.C(savedInstanceState);
		W(true);
	}

	@Override
	public final void F() {
		if (N0 != null && p()) {
			N0.setDismissMessage(null);
		}
		super.F();
	}
}
