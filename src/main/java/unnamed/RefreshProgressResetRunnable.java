package unnamed;

import com.evvania.licensing.LicenseRefreshProgressActivity;

public final class RefreshProgressResetRunnable implements Runnable {
    private LicenseRefreshProgressActivity activity;

    public RefreshProgressResetRunnable(LicenseRefreshProgressActivity licenseRefreshProgressActivity) {
        this.activity = licenseRefreshProgressActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (LicenseRefreshProgressActivity.isWaiting(this.activity)) {
            LicenseRefreshProgressActivity.getLoadingBar(this.activity).setProgress(100);
            LicenseRefreshProgressActivity.setProgressInactive(this.activity, false);
        }
    }
}
