package com.evvania.kmsshared;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Lifts the administrator's "fingerprint disabled on the keyguard" restriction for a moment and
 * puts it back, so that queries about the screen lock see the keyguard as the user set it up.
 */
public final class AdminKeyguard {
    private AdminKeyguard() {
    }

    /**
     * suppressed true clears the fingerprint restriction, false sets it again. Nothing happens
     * while the app is not an active administrator.
     */
    public static void setKeyguardSuppressed(Context context, boolean suppressed) {
        DevicePolicyManager dpm = DeviceAdminChecker.getDevicePolicyManager(context);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(context);
        if (dpm == null || !dpm.isAdminActive(admin)) {
            return;
        }
        int features = dpm.getKeyguardDisabledFeatures(admin);
        int updated = suppressed
                ? features & ~DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT
                : features | DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT;
        if (updated != features) {
            dpm.setKeyguardDisabledFeatures(admin, updated);
        }
    }
}
