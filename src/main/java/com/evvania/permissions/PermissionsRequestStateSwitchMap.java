/*
 * Maps each PermissionsRequest$State ordinal to a switch case number: None gets 1,
 * ShowingGoToSettingsSteps 2 and ShowingSystemDialog 3. Each store catches NoSuchFieldError, so a
 * constant missing at run time leaves its slot 0 and class loading still succeeds.
 */
package com.evvania.permissions;

public abstract class PermissionsRequestStateSwitchMap {
    public static final int[] $SwitchMap$com$kms$permissions$PermissionsRequest$State = new int[PermissionsRequest$State.values().length];

    static {
        try {
            $SwitchMap$com$kms$permissions$PermissionsRequest$State[PermissionsRequest$State.None.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$kms$permissions$PermissionsRequest$State[PermissionsRequest$State.ShowingGoToSettingsSteps.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$kms$permissions$PermissionsRequest$State[PermissionsRequest$State.ShowingSystemDialog.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
    }
}
