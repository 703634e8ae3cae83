/*
 * Pairs a LicensedAction with an int flag value in an object whose fields cannot be reassigned;
 * SettingCheckers stores one per settings key.
 */
package com.evvania.settings;

import com.evvania.licensing.LicensedAction;

public final class SettingLicenseInfo {
    public final LicensedAction licensedAction;
    public final int flags;

    public SettingLicenseInfo(LicensedAction licensedAction, int flags) {
        this.licensedAction = licensedAction;
        this.flags = flags;
    }
}
