/*
 * Fills the refresh progress bar and updates the title with false, leaving the status text
 * unchanged. Nothing happens unless the activity's isStarted flag is set.
 */
package unnamed;

import com.evvania.licensing.LicenseRefreshProgressActivity;

public final class RefreshProgressResetRunnable implements Runnable {
    private LicenseRefreshProgressActivity activity;

    public RefreshProgressResetRunnable(LicenseRefreshProgressActivity licenseRefreshProgressActivity) {
        this.activity = licenseRefreshProgressActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.activity.isStarted) {
            this.activity.progressBar.setProgress(100);
            this.activity.updateTitle(false);
        }
    }
}
