/*
 * Builds two int tables once, during class initialization, that turn an enum constant's ordinal
 * into a small case number starting at 1.
 */
package com.evvania.endpoint.appcontrol;

import com.evvania.endpoint.appfiltering.ApplicationControl;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

public abstract class AppControlSwitchMap {
    /**
     * Indexed by BanReason ordinal: List gives 1, Category 2, Any 3, and any other constant gives
     * 0.
     */
    public static final int[] $SwitchMap$com$kms$endpoint$appfiltering$ApplicationControl$BanReason;
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType;

    static {
        // Sized from values() at run time, so every ordinal the enum has at run time gets a slot.
        int[] banReasonMap = new int[ApplicationControl.BanReason.values().length];
        // Each entry has its own try. If a named constant is missing from the enum at run time,
        // the access throws NoSuchFieldError, that slot stays 0 and the remaining entries are
        // still filled.
        try {
            banReasonMap[ApplicationControl.BanReason.List.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            banReasonMap[ApplicationControl.BanReason.Category.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            banReasonMap[ApplicationControl.BanReason.Any.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$endpoint$appfiltering$ApplicationControl$BanReason = banReasonMap;
        // Same scheme for AppControlType: Black 1, White 2, Mandatory 3, Recommended 4, Incorrect
        // 5, and anything else 0.
        int[] controlTypeMap = new int[AppControlType.values().length];
        try {
            controlTypeMap[AppControlType.Black.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            controlTypeMap[AppControlType.White.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            controlTypeMap[AppControlType.Mandatory.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            controlTypeMap[AppControlType.Recommended.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            controlTypeMap[AppControlType.Incorrect.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType = controlTypeMap;
    }
}
