package com.evvania.kmsshared.doublesim;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evvania.permissions.PermissionListener;

/**
 * The IMEI of the first SIM slot that reports one on a device with more than one slot, with the
 * index of that slot. The IMEI stays null on a single-slot device, below Android 8, without the
 * phone permission, or when no slot reports one; callers then fall back to the device id.
 */
public final class DualSimInfo {
    public final int slot;
    public final String imei;

    private DualSimInfo(int slot, String imei) {
        this.slot = slot;
        this.imei = imei;
    }

    public static DualSimInfo fromContext(Context context, PermissionListener permissionChecker) {
        DualSimInfo none = new DualSimInfo(-1, null);
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return none;
        }
        if (permissionChecker != null && !permissionChecker.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            return none;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return none;
        }
        int slots = telephonyManager.getPhoneCount();
        if (slots < 2) {
            return none;
        }
        try {
            for (int slot = 0; slot < slots; slot++) {
                String imei = telephonyManager.getImei(slot);
                if (imei != null && !imei.isEmpty()) {
                    return new DualSimInfo(slot, imei);
                }
            }
        } catch (SecurityException e) {
            // Without READ_PRIVILEGED_PHONE_STATE (Android 10 and later) no slot gives its IMEI.
        }
        return none;
    }
}
