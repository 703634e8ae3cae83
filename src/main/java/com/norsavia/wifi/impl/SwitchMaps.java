/*
 * Builds two lookup tables indexed by enum ordinal, one for Verdict and one for
 * SdkUtils.DeviceType, so a switch can turn each constant into a fixed case number from 1 to 3.
 */
package com.norsavia.wifi.impl;

import com.norsavia.shared.SdkUtils;
import com.norsavia.wifi.Verdict;

// ordinal lookup tables for switches over Verdict and DeviceType
public abstract class SwitchMaps {
    /**
     * Sized from values() so every ordinal has a slot; any constant not assigned below keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$com$norsavia$wifi$Verdict = new int[Verdict.values().length];
    public static final int[] $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType;

    static {
        // Each assignment is guarded on its own, so if one constant cannot be resolved only its
        // slot stays 0 and the others still fill.
        try {
            $SwitchMap$com$norsavia$wifi$Verdict[Verdict.Unknown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norsavia$wifi$Verdict[Verdict.Safe.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norsavia$wifi$Verdict[Verdict.Unsafe.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType = new int[SdkUtils.DeviceType.values().length];
        try {
            $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType[SdkUtils.DeviceType.Unknown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType[SdkUtils.DeviceType.Phone.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType[SdkUtils.DeviceType.Tablet.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
