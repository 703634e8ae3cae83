/*
 * Makes corporate-email settings available only when the base policy and license checks pass and
 * the administration settings are not in cloud mode.
 */
package com.evvania.settings;

public class AvailabilityChecker$CorporateEmailChecker
extends AvailabilityChecker$SettingAvailabilityChecker {
    public AvailabilityChecker$CorporateEmailChecker() {
        super(0);
    }

    @Override
    public final boolean isKeyAvailable(String key) {
        return super.isKeyAvailable(key) && !this.settings.getAdministrationSettings().isCloudMode();
    }
}
