/*
 * Dialog fragment for choosing a default browser. It builds the browser dialog of kind 1 with no
 * callback, so nothing is scheduled for the next resume.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public final class SetBrowserDialog extends DialogFragment {

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		return AppUtils.createBrowserDialog(this.getActivity(), 1, null);
	}

	public static void display(final FragmentManager fragmentManager) {
		final SetBrowserDialog dialog = new SetBrowserDialog();
		// Shown under its own fixed tag.
		AppUtils.showFragment(dialog, "set-default-browser-dialog", fragmentManager);
	}
}
