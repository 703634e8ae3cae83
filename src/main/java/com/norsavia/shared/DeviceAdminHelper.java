package com.norsavia.shared;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.List;

/**
 * Finds the device administrators an application holds, so that a threat that made itself an
 * administrator can be stripped of that before it is removed.
 */
public final class DeviceAdminHelper {
    private DeviceAdminHelper() {
    }

    /** The active device administrator of the package, or null when it has none. */
    public static ComponentName getDeviceAdminForPackage(Context context, String packageName) {
        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null || packageName == null) {
            return null;
        }
        final List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins == null) {
            return null;
        }
        for (ComponentName admin : admins) {
            if (packageName.equals(admin.getPackageName())) {
                return admin;
            }
        }
        return null;
    }

    /**
     * An intent that lets the user take away the package's administrator rights: the system
     * screen that deactivates its administrator, or the security settings when it holds none.
     */
    public static Intent getRemoveDeviceAdminIntent(Context context, String packageName) {
        final ComponentName admin = getDeviceAdminForPackage(context, packageName);
        final Intent intent;
        if (admin != null) {
            intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        } else {
            intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        }
        return intent;
    }
}
