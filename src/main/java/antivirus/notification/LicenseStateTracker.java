/*
 * Keeps a volatile license-info snapshot, taken from the LicenseManager at construction and on
 * each refreshLicense call. It also holds a scan state that starts as Finished and a reference to
 * the notification builder.
 */
package antivirus.notification;

import app.license.LicenseController;
import app.license.LicenseInfo;
import app.license.LicenseManager;
import com.evvania.antivirus.scan.AntivirusScanRunningState;

public final class LicenseStateTracker {
    public final LicenseController licenseSource;
    public final AntivirusNotificationBuilder notificationBuilder;
    public volatile LicenseInfo cachedLicense;
    public volatile AntivirusScanRunningState scanState = AntivirusScanRunningState.Finished;

    public LicenseStateTracker(LicenseController licenseController, AntivirusNotificationBuilder antivirusNotificationBuilder) {
        this.licenseSource = licenseController;
        this.notificationBuilder = antivirusNotificationBuilder;
        refreshLicense();
    }

    /**
     * The controller must be a LicenseManager, or the cast throws ClassCastException.
     */
    public final synchronized void refreshLicense() {
        this.cachedLicense = ((LicenseManager) this.licenseSource).licenseInfo.getLicenseInfo();
    }
}
