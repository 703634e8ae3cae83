/*
 * Switch table for RestrictionFeature: Bluetooth maps to case 1 and Wifi to case 2. Any constant
 * not listed reads 0, the default.
 */
package com.evvania.device;

public abstract class RestrictionFeatureSwitchMap {
    public static final int[] $SwitchMap$com$kms$device$RestrictionFeature;

    static {
        int[] iArr = new int[RestrictionFeature.values().length];
        iArr[RestrictionFeature.Bluetooth.ordinal()] = 1;
        iArr[RestrictionFeature.Wifi.ordinal()] = 2;
        $SwitchMap$com$kms$device$RestrictionFeature = iArr;
    }
}
