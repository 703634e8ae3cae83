package com.evvania.device;

import unnamed.Event2;

/**
 * Carries which hardware feature changed and whether it is now enabled.
 */
public class DeviceControlPlugin$DeviceControlEvent implements Event2 {
    public boolean enabled;
    public HardwareFeature feature;

    public DeviceControlPlugin$DeviceControlEvent(HardwareFeature feature, boolean enabled) {
        this.feature = feature;
        this.enabled = enabled;
    }
}
