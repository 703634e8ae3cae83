/*
 * Click listener that hands the LicenseInfoActivity given at construction to its static
 * startLicenseRefresh method on each click.
 */
package unnamed;

import android.view.View;

import com.evvania.activation.gui.LicenseInfoActivity;

/**
 * Click listener for another button of LicenseInfoActivity
 */
public final class LicenseInfoSecondClickListener implements View.OnClickListener {
	private LicenseInfoActivity activity;

	public LicenseInfoSecondClickListener(LicenseInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		LicenseInfoActivity.startLicenseRefresh(activity);
	}
}
