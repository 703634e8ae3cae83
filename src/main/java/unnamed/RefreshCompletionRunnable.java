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
        if (LicenseRefreshProgressActivity.isInProgress(this.activity)) {
            LicenseRefreshProgressActivity.getStatusText(this.activity).setText(R.string.str_license_refresh_status_completed);
            LicenseRefreshProgressActivity.getProgressBar(this.activity).setProgress(100);
            LicenseRefreshProgressActivity.setProgressActive(this.activity, true);
        }
    }
}
