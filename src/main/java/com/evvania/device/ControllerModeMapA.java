/*
 * Switch lookup for ControllerMode: DeviceOwner's ordinal gives case 1 and ProfileOwner's gives
 * case 2. Unlisted constants read 0, the default.
 */
package com.evvania.device;

public abstract class ControllerModeMapA {
    public static final int[] $SwitchMap$com$kms$device$ControllerMode;

    static {
        int[] iArr = new int[ControllerMode.values().length];
        iArr[ControllerMode.DeviceOwner.ordinal()] = 1;
        iArr[ControllerMode.ProfileOwner.ordinal()] = 2;
        $SwitchMap$com$kms$device$ControllerMode = iArr;
    }
}
