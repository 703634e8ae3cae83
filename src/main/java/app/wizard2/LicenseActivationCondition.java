package app.wizard2;

import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.kmsshared.settings.Settings;

import app.license.LicenseController;
import app.util.LicenseUtils;
import conditions.Condition;

/**
 * Decides whether the wizard shows the license activation step: a work profile owned by this
 * app is licensed from the personal profile and never activates on its own; elsewhere the step
 * is taken while no license is activated (known and not expired), and while a commercial license
 * was never used before (a device that held one is renewed from the license screen, not from the
 * first-run wizard).
 */
public final class LicenseActivationCondition implements Condition {
    public final WorkProfileInfoProvider workProfileInfo;
    public final Settings settings;
    public final LicenseController licenseController;

    public LicenseActivationCondition(WorkProfileInfoProvider workProfileInfo, Settings settings, LicenseController licenseController) {
        this.workProfileInfo = workProfileInfo;
        this.settings = settings;
        this.licenseController = licenseController;
    }

    @Override
    public boolean isValid() {
        if (this.workProfileInfo.isProfileOwner()) {
            return false;
        }
        if (LicenseUtils.isActivated(this.licenseController.getLicenseInfo())) {
            return false;
        }
        return !this.settings.getLicenseSettings().isCommercialLicenseUsedAtLeastOnce();
    }
}
