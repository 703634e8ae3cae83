/*
 * Tightens both halves of the base check. The license half also requires the ServerRequest
 * licensed action, and the policy half also requires the system-management settings to allow the
 * service. The inherited isKeyAvailable calls both overrides, so a key is available only when all
 * four conditions hold.
 */
package com.evvania.settings;

import app.license.LicenseManager;
import com.evvania.licensing.LicensedAction;

public class AvailabilityChecker$KsnUsageAllowedChecker
extends AvailabilityChecker$SettingAvailabilityChecker {
    public AvailabilityChecker$KsnUsageAllowedChecker() {
        super(0);
    }

    @Override
    public final boolean isLicenseAllowed(String key) {
        boolean allowed = ((LicenseManager)this.licenseState).licenseInfo.isAllowed(LicensedAction.ServerRequest);
        return allowed && super.isLicenseAllowed(key);
    }

    @Override
    public final boolean isPolicyAllowed(String key) {
        boolean allowed = this.settings.getSystemManagementSettings().isKsnAllowed();
        return allowed && super.isPolicyAllowed(key);
    }
}
