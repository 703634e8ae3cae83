/*
 * Makes anti-theft settings available only when the base policy and license checks pass and the
 * administration policy value is nonzero.
 */
package com.evvania.settings;

public class AvailabilityChecker$AntiTheftChecker
extends AvailabilityChecker$SettingAvailabilityChecker {
    public AvailabilityChecker$AntiTheftChecker() {
        super(0);
    }

    @Override
    public final boolean isKeyAvailable(String key) {
        return super.isKeyAvailable(key) && this.settings.getAdministrationSettings().getPolicy() != 0;
    }
}
