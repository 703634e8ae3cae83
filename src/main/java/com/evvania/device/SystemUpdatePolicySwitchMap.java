/*
 * Switch table for SystemUpdatePolicyMode, indexed by ordinal: Automatic is 1, Windowed 2,
 * Postponed 3 and UserDecide 4. A constant added later reads 0 until it is listed here.
 */
package com.evvania.device;

public abstract class SystemUpdatePolicySwitchMap {
    public static final int[] $SwitchMap$com$kms$device$SystemUpdatePolicyMode;

    static {
        int[] iArr = new int[SystemUpdatePolicyMode.values().length];
        iArr[SystemUpdatePolicyMode.Automatic.ordinal()] = 1;
        iArr[SystemUpdatePolicyMode.Windowed.ordinal()] = 2;
        iArr[SystemUpdatePolicyMode.Postponed.ordinal()] = 3;
        iArr[SystemUpdatePolicyMode.UserDecide.ordinal()] = 4;
        $SwitchMap$com$kms$device$SystemUpdatePolicyMode = iArr;
    }
}
