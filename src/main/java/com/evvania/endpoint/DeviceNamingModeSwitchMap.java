/*
 * Maps each DeviceNamingMode ordinal to a case number for switch statements: Standard to 1,
 * Extended to 2, and any other constant to 0. A constant missing at runtime raises
 * NoSuchFieldError, which is caught so its slot stays 0.
 */
package com.evvania.endpoint;

import com.evvania.libadminkit.Settings;

public abstract class DeviceNamingModeSwitchMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$Settings$SecurityCenterDeviceDisplaySettings$DeviceNamingMode = new int[Settings.SecurityCenterDeviceDisplaySettings.DeviceNamingMode.values().length];

    static {
        try {
            $SwitchMap$com$kms$libadminkit$Settings$SecurityCenterDeviceDisplaySettings$DeviceNamingMode[Settings.SecurityCenterDeviceDisplaySettings.DeviceNamingMode.Standard.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$Settings$SecurityCenterDeviceDisplaySettings$DeviceNamingMode[Settings.SecurityCenterDeviceDisplaySettings.DeviceNamingMode.Extended.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
