/*
 * Forwards a click on the skip connection dialog's button to the dialog fragment's callback.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Click listener for Skip Connection dialog
 */
final class SkipConnectionClickListener implements DialogInterface.OnClickListener {
	private SkipConnectionDialogFragment dialog;

	SkipConnectionClickListener(SkipConnectionDialogFragment dialog) {
		this.dialog = dialog;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The callback is a plain field set by show, so it is null for a fragment made any other
		// way, and the click then does nothing.
		if (this.dialog.callback != null) {
			this.dialog.callback.onConnect();
		}
	}
}
