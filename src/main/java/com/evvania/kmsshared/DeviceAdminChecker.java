package com.evvania.kmsshared;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evvania.permissions.PermissionChecker;
import com.evvania.selfprotection.DeviceAdmin;

import java.security.SecureRandom;

/**
 * Device administrator state of the app: its admin component, whether that admin is active, device
 * or profile ownership, and the permission grants that an owner can give the app itself.
 */
public final class DeviceAdminChecker {
    private static final SecureRandom RANDOM = new SecureRandom();

    private DeviceAdminChecker() {
    }

    public static ComponentName getAdminComponent(Context context) {
        return new ComponentName(context, DeviceAdmin.class);
    }

    public static ComponentName adminComponent(Context context) {
        return getAdminComponent(context);
    }

    public static ComponentName getComponentName(Context context) {
        return getAdminComponent(context);
    }

    public static ComponentName getDeviceAdminComponent(Context context) {
        return getAdminComponent(context);
    }

    public static DevicePolicyManager getDevicePolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static DevicePolicyManager adminFor(Context context) {
        return getDevicePolicyManager(context);
    }

    /**
     * False when the device policy service is missing.
     */
    public static boolean isAdminActive(Context context) {
        DevicePolicyManager dpm = getDevicePolicyManager(context);
        return dpm != null && dpm.isAdminActive(getAdminComponent(context));
    }

    public static boolean isActive(Context context) {
        return isAdminActive(context);
    }

    public static boolean isAdminEnabled(Context context) {
        return isAdminActive(context);
    }

    public static boolean isEnabled(Context context) {
        return isAdminActive(context);
    }

    public static boolean isDeviceAdmin(Context context) {
        return isAdminActive(context);
    }

    public static boolean isDeviceAdminActive(Context context) {
        return isAdminActive(context);
    }

    public static boolean isDeviceOwner(Context context) {
        DevicePolicyManager dpm = getDevicePolicyManager(context);
        return dpm != null && dpm.isDeviceOwnerApp(context.getPackageName());
    }

    public static boolean isProfileOwner(Context context) {
        DevicePolicyManager dpm = getDevicePolicyManager(context);
        return dpm != null && dpm.isProfileOwnerApp(context.getPackageName());
    }

    /**
     * Device or profile owner; with allowPlainAdmin an active plain device admin counts too.
     */
    public static boolean hasAdminPrivileges(Context context, boolean allowPlainAdmin) {
        return isDeviceOwner(context) || isProfileOwner(context) || (allowPlainAdmin && isAdminActive(context));
    }

    /**
     * Whether the administrator requires a high-complexity screen lock (Android 12 and later).
     */
    public static boolean isComplexPasswordRequired(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        DevicePolicyManager dpm = getDevicePolicyManager(context);
        return dpm != null && dpm.getRequiredPasswordComplexity() == DevicePolicyManager.PASSWORD_COMPLEXITY_HIGH;
    }

    /**
     * A random code of the given number of decimal digits for leaving single-app mode.
     */
    public static String generateExitCode(int length) {
        StringBuilder code = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            code.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return code.toString();
    }

    /**
     * As device or profile owner, grants the app every dangerous permission that it requests.
     * Without force only the permissions not granted yet are set; with it the grant state of all
     * of them is set again. Returns the number of permissions set.
     */
    public static int grantPermissions(Context context, PermissionChecker checker, boolean force) {
        return grant(context, checker, requestedPermissions(context), force);
    }

    /**
     * As device or profile owner, grants the app the given permissions where not granted yet.
     */
    public static int grantPermissions(Context context, PermissionChecker checker, String[] permissions) {
        return grant(context, checker, permissions, false);
    }

    public static int grantRequiredPermissions(Context context, PermissionChecker checker, boolean force) {
        return grantPermissions(context, checker, force);
    }

    public static int verifyPermission(Context context, PermissionChecker checker, boolean force) {
        return grantPermissions(context, checker, force);
    }

    private static String[] requestedPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    private static int grant(Context context, PermissionChecker checker, String[] permissions, boolean force) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !hasAdminPrivileges(context, false)) {
            return 0;
        }
        DevicePolicyManager dpm = getDevicePolicyManager(context);
        ComponentName admin = getAdminComponent(context);
        int granted = 0;
        for (String permission : permissions) {
            if (!checker.isDangerousPermission(permission)) {
                continue;
            }
            // Background location can only be granted once the foreground one is.
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)
                    && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (!force && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (dpm.setPermissionGrantState(admin, context.getPackageName(), permission, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED)) {
                granted++;
            }
        }
        return granted;
    }

    /**
     * Current administrator state of the app.
     */
    public static DeviceAdminStatus getState(Context context) {
        return new DeviceAdminStatus(isAdminActive(context), isDeviceOwner(context), isProfileOwner(context));
    }

    /**
     * Samsung devices whose enterprise (ELM) device manager is present keep the pre-Android-10
     * password API.
     */
    public static boolean isSamsungElm(Context context) {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        try {
            Class.forName("android.app.enterprise.EnterpriseDeviceManager");
            return context.getSystemService("enterprise_policy") != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
