/*
 * Finishes the hosting activity when the negative button of FenvoRoFragment's dialog 1 is pressed,
 * whatever which is.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private FenvoRoFragment fragment;

	FinishOnClickListener(FenvoRoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.fragment.getActivity().finish();
	}
}
