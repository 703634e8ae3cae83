/*
 * Closes the dialog it is attached to when any of its buttons is clicked, whatever button index is
 * passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.additional.gui.AboutActivity;

/**
 * Dismiss listener for about dialog
 */
public final class AboutDialogDismissListener implements DialogInterface.OnClickListener {
	private AboutActivity activity;

	public AboutDialogDismissListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
