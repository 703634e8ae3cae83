package com.evvania.kmsshared;

import android.content.Context;
import android.os.Build;

import app.devicepolicy.DevicePolicyWrapper;

import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SystemManagementSettingsSection;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the Samsung Knox biometric switches of the lock screen in line with what the
 * administrator allows: where fingerprint unlock is allowed, the Knox password policy must not
 * keep it switched off.
 */
public final class BiometricPolicyManager {
    public final Context context;
    public final Settings settings;
    public final DevicePolicyWrapper environment;

    public BiometricPolicyManager(Context context, Settings settings, DevicePolicyWrapper environment) {
        this.context = context;
        this.settings = settings;
        this.environment = environment;
    }

    /**
     * Only on Samsung devices with Knox, while the app is an active administrator and the
     * administrator allows fingerprint unlock.
     */
    public static boolean isPolicyApplicable(DevicePolicyWrapper environment, SystemManagementSettingsSection settings) {
        return isKnoxDevice()
                && DeviceAdminChecker.isAdminActive(environment.getContext())
                && settings.isFingerprintAllowed();
    }

    /**
     * Null where Knox is not available.
     */
    public static PasswordPolicy getPasswordPolicy(Context context) {
        if (!isKnoxDevice()) {
            return null;
        }
        return EnterpriseDeviceManager.getInstance(context).getPasswordPolicy();
    }

    /**
     * The biometric types (PasswordPolicy.BIOMETRIC_AUTHENTICATION_*) that the Knox password policy
     * handles.
     */
    public static Set<Integer> getSupportedBiometrics(PasswordPolicy policy) {
        Set<Integer> types = new LinkedHashSet<>();
        if (policy != null) {
            types.add(PasswordPolicy.BIOMETRIC_AUTHENTICATION_FINGERPRINT);
            types.add(PasswordPolicy.BIOMETRIC_AUTHENTICATION_IRIS);
            types.add(PasswordPolicy.BIOMETRIC_AUTHENTICATION_FACE);
        }
        return types;
    }

    /**
     * Switches fingerprint unlock on (enabled true) or off in the Knox password policy.
     */
    public static boolean applyBiometricRestriction(Context context, boolean enabled) {
        PasswordPolicy policy = getPasswordPolicy(context);
        return policy != null
                && policy.setBiometricAuthenticationEnabled(PasswordPolicy.BIOMETRIC_AUTHENTICATION_FINGERPRINT, enabled);
    }

    private static boolean isKnoxDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && EnterpriseDeviceManager.getAPILevel() > 0;
    }
}
