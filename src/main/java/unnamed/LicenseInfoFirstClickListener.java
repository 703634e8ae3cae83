/*
 * Click listener that hands the LicenseInfoActivity given at construction to its static
 * finishWithOkResult method, for whichever view it is attached to.
 */
package unnamed;

import android.view.View;

import com.evvania.activation.gui.LicenseInfoActivity;

/**
 * Click listener for a button of LicenseInfoActivity
 */
public final class LicenseInfoFirstClickListener implements View.OnClickListener {
	private LicenseInfoActivity activity;

	public LicenseInfoFirstClickListener(LicenseInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		LicenseInfoActivity.finishWithOkResult(activity);
	}
}
