package devicepolicy;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

/**
 * Device policy calls that several policy controllers share.
 */
public final class DevicePolicyHelper {
    private DevicePolicyHelper() {
    }

    /** Turns every keyguard feature off, or all of them back on. */
    public static void setKeyguardFeaturesDisabled(DevicePolicyManager devicePolicyManager, ComponentName admin,
            boolean disabled) {
        devicePolicyManager.setKeyguardDisabledFeatures(admin, disabled
                ? DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_ALL
                : DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_NONE);
    }
}
