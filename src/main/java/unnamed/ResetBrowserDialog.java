/*
 * Dialog fragment for resetting the default browser. Its callback schedules the default-browser
 * settings to open when the main activity next resumes.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public final class ResetBrowserDialog extends DialogFragment {

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		return AppUtils.createBrowserDialog(this.getActivity(), 2, // Reset
				new BrowserResetCallback(this));
	}

	public static void display(final FragmentManager fragmentManager) {
		final ResetBrowserDialog dialog = new ResetBrowserDialog();
		// Shown under a fixed tag in the given manager.
		AppUtils.showFragment(dialog, "reset-default-browser-dialog", fragmentManager);
	}
}
