/*
 * Marks a license refresh as completed on its progress activity: it sets the completed status
 * text, fills the progress bar and updates the title with true. Nothing happens unless the
 * activity's isStarted flag is set.
 */
package unnamed;

import com.evvania.R;
import com.evvania.licensing.LicenseRefreshProgressActivity;

public final class RefreshCompletionRunnable implements Runnable {
    private LicenseRefreshProgressActivity activity;

    public RefreshCompletionRunnable(LicenseRefreshProgressActivity licenseRefreshProgressActivity) {
        this.activity = licenseRefreshProgressActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.activity.isStarted) {
            this.activity.statusView.setText(R.string.str_license_refresh_status_completed);
            this.activity.progressBar.setProgress(100);
            this.activity.updateTitle(true);
        }
    }
}
