/*
 * A ProgressDialog that consumes the Back key, so the user cannot close it that way, while other
 * keys get the normal handling.
 */
package app.camerablock;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public final class BackKeyProgressDialog extends ProgressDialog {
	public final int mode;

	public BackKeyProgressDialog(final Context context, final int theme, final int mode) {
		super(context, theme);
		this.mode = mode;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Both branches are identical, so mode does not change behaviour. Returning true for
		// KEYCODE_BACK keeps super from ever seeing that key.
		switch (mode) {
			case 0:
				return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

			default:
				return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}
	}
}
