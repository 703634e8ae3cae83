/*
 * Replaces the registry-based policy check with the system-management uninstall flag, while the
 * inherited license check still applies. isExtraAllowed reports whether device administration is
 * active, using the context from a newly created notification helper.
 */
package com.evvania.settings;

import com.evvania.kmsshared.DeviceAdminChecker;
import app.di.ComponentHolder;

public class AvailabilityChecker$UninstallChecker
extends AvailabilityChecker$SettingAvailabilityChecker {
    public AvailabilityChecker$UninstallChecker() {
        super(0);
    }

    @Override
    public final boolean isPolicyAllowed(String key) {
        return this.settings.getSystemManagementSettings().isUninstallAllowed();
    }

    @Override
    public final boolean isExtraAllowed() {
        return DeviceAdminChecker.isAdminActive(ComponentHolder.instance.getComponent().newNotificationHelper().getContext());
    }
}
