/*
 * Dialog button listener that closes its dialog when any of its buttons is pressed, whatever the
 * button index passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.additional.gui.AboutActivity;

public final class AboutDialogListener implements DialogInterface.OnClickListener {
	private AboutActivity activity;

	public AboutDialogListener(final AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
