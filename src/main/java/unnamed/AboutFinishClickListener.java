/*
 * Ends the AboutActivity passed at construction whenever the view it listens to is clicked.
 */
package unnamed;

import android.view.View;

import com.evvania.additional.gui.AboutActivity;

public final class AboutFinishClickListener implements View.OnClickListener {
	private AboutActivity activity;

	public AboutFinishClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
