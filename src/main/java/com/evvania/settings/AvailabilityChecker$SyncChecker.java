/*
 * Makes sync settings available only when the base checks pass and the administration settings
 * both allow connection-setting changes and show sync parameters.
 */
package com.evvania.settings;

public class AvailabilityChecker$SyncChecker
extends AvailabilityChecker$SettingAvailabilityChecker {
    public AvailabilityChecker$SyncChecker() {
        super(0);
    }

    @Override
    public final boolean isKeyAvailable(String key) {
        return super.isKeyAvailable(key) && this.settings.getAdministrationSettings().isConnectionSettingsChangeAllowed() && this.settings.getAdministrationSettings().isSyncParametersVisible();
    }
}
