package com.evvania.kmsshared;

import android.content.Context;
import android.os.Build;

import com.evvania.kmsshared.settings.SystemManagementSettingsSection;
import com.evvania.permissions.PermissionListener;

/**
 * Tells whether the administrator's lock-screen restrictions need the device-admin policy that
 * disables keyguard features.
 */
public final class PolicyChecker {
    private PolicyChecker() {
    }

    /**
     * Keyguard features can be restricted by a device administrator from API 17 on; below that
     * there is no policy to ask for.
     */
    public static boolean isEnabled(Context context, PermissionListener permissionListener) {
        return context != null && permissionListener != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * True when the settings restrict no keyguard feature, so the lock screen stays as the user
     * set it up and the keyguard policy is not needed.
     */
    public static boolean isCompliant(AndroidForWorkSettings afwSettings,
                                      SystemManagementSettingsSection settings) {
        return !settings.isAllKeyguardFeaturesProhibited()
                && !settings.isKeyguardCameraProhibited()
                && !settings.isKeyguardNotificationsProhibited()
                && !settings.isKeyguardUnRedactedNotificationsProhibited()
                && !settings.isKeyguardTrustHubStateProhibited()
                && settings.isKeyguardBiometricsAllowed()
                && settings.isKeyguardFaceAllowed()
                && settings.isKeyguardIrisAllowed()
                && settings.isFingerprintAllowed();
    }
}
