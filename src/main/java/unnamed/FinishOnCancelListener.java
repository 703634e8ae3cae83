/*
 * Finishes the hosting activity when dialog 1 of FenvoRoFragment is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	private FenvoRoFragment fragment;

	FinishOnCancelListener(FenvoRoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onCancel(DialogInterface dialog) {
		this.fragment.fragment.getActivity().finish();
	}
}
