/*
 * Opens the activity's managed dialog with id 0 on click; the companion listener uses id 1, so the
 * id selects which about dialog appears.
 */
package unnamed;

import android.view.View;

import com.evvania.additional.gui.AboutActivity;

/**
 * Click listener for show about dialog 1
 */
public final class AboutShowFirstDialogClickListener implements View.OnClickListener {
	private AboutActivity activity;

	public AboutShowFirstDialogClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(0);
	}
}
