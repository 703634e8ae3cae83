/*
 * Maps AppResetStatus ordinals to case numbers: Error gives 1, NoPermission 2, and every other
 * status 0. A constant missing at run time leaves its slot at 0.
 */
package com.evvania.endpoint.appcontrol;

import com.evvania.endpoint.admin.AppResetStatus;

public abstract class AppResetSwitchMap {
    public static final int[] $SwitchMap$com$kms$endpoint$admin$AppResetStatus;

    static {
        int[] resetStatusMap = new int[AppResetStatus.values().length];
        try {
            resetStatusMap[AppResetStatus.Error.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            resetStatusMap[AppResetStatus.NoPermission.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$endpoint$admin$AppResetStatus = resetStatusMap;
    }
}
