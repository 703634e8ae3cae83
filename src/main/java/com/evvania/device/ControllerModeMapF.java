/*
 * ControllerMode switch table with ProfileOwner as case 1 and DeviceOwner as case 2, the reverse
 * of the other ControllerMode maps here.
 */
package com.evvania.device;

public abstract class ControllerModeMapF {
    public static final int[] $SwitchMap$com$kms$device$ControllerMode;

    static {
        int[] iArr = new int[ControllerMode.values().length];
        iArr[ControllerMode.ProfileOwner.ordinal()] = 1;
        iArr[ControllerMode.DeviceOwner.ordinal()] = 2;
        $SwitchMap$com$kms$device$ControllerMode = iArr;
    }
}
