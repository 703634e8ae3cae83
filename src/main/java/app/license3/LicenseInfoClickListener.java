/*
 * Click handler for LicenseInfoActivity whose behavior is fixed by an action number chosen at
 * construction. Action 1 opens LicenseRefreshProgressActivity on top of the info screen. Every
 * other value sets result -1, which is Activity.RESULT_OK, and closes the activity.
 */
package app.license3;

import android.content.Intent;
import android.view.View;

import com.evvania.activation.gui.LicenseInfoActivity;
import com.evvania.licensing.LicenseRefreshProgressActivity;

public final class LicenseInfoClickListener implements View.OnClickListener {
    public final LicenseInfoActivity activity;
    public final int action;

    public LicenseInfoClickListener(LicenseInfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        LicenseInfoActivity activity = this.activity;
        // Case 0 and the default branch do the same thing, so any action other than 1 closes the
        // screen.
        switch (i) {
            case 0: {
                int defaultValue = LicenseInfoActivity.DEFAULT_VALUE;
                activity.setResult(-1);
                activity.finish();
                break;
            }
            case 1: {
                int defaultValue = LicenseInfoActivity.DEFAULT_VALUE;
                // The info activity is not finished here, so it stays on the back stack while the
                // refresh screen runs.
                Intent intent = new Intent(activity, LicenseRefreshProgressActivity.class);
                activity.startActivity(intent);
                break;
            }
            default: {
                int defaultValue = LicenseInfoActivity.DEFAULT_VALUE;
                activity.setResult(-1);
                activity.finish();
                break;
            }
        }
    }
}
