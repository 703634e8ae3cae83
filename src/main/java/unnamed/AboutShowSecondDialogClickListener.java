/*
 * Opens the activity's managed dialog with id 1 on click, the counterpart of the listener that
 * opens id 0.
 */
package unnamed;

import android.view.View;

import com.evvania.additional.gui.AboutActivity;

/**
 * Click listener for show about dialog 2
 */
public final class AboutShowSecondDialogClickListener implements View.OnClickListener {
	private AboutActivity activity;

	public AboutShowSecondDialogClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(1);
	}
}
