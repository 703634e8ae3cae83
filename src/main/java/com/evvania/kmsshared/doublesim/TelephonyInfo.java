package com.evvania.kmsshared.doublesim;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device ids of the first two SIM slots, read once per process. On a single-slot device, or
 * where the ids can't be read, secondDeviceId stays null (and deviceId may be null too).
 */
public final class TelephonyInfo {
    private static volatile TelephonyInfo instance;

    public final String deviceId;
    public final String secondDeviceId;

    private TelephonyInfo(String deviceId, String secondDeviceId) {
        this.deviceId = deviceId;
        this.secondDeviceId = secondDeviceId;
    }

    public static TelephonyInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (TelephonyInfo.class) {
                if (instance == null) {
                    instance = read(context);
                }
            }
        }
        return instance;
    }

    private static TelephonyInfo read(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return new TelephonyInfo(null, null);
        }
        String first = slotId(telephonyManager, 0);
        String second = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephonyManager.getPhoneCount() > 1) {
            second = slotId(telephonyManager, 1);
        }
        return new TelephonyInfo(first, second);
    }

    private static String slotId(TelephonyManager telephonyManager, int slot) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return telephonyManager.getDeviceId(slot);
            }
            return slot == 0 ? telephonyManager.getDeviceId() : null;
        } catch (SecurityException e) {
            // without the phone permission (or, on Android 10 and later, the privileged one) no id is given
            return null;
        }
    }
}
