package app.licensing;

import app.license.LicenseInfo;
import app.license.LicenseStatus;

/**
 * Questions asked about a license in more than one place.
 */
public final class LicenseChecks {
    /**
     * Days before its end from which a trial counts as running out.
     */
    public static final int TRIAL_WARNING_DAYS = 14;

    private LicenseChecks() {
    }

    /**
     * A valid license that has not been blocked.
     */
    public static boolean isAllowedLicense(LicenseInfo info) {
        return info != null && info.isValid() && !info.isBlocked();
    }

    public static boolean isTrialExpiring(LicenseStatus status) {
        return status.getLicenseInfo().isTrial() && status.getDaysLeft() <= TRIAL_WARNING_DAYS;
    }
}
