/*
 * Builds a table from each DisableAutoRevokePermissionsViewModel.State ordinal to a switch case
 * number: RedirectToSettings gets 1, Finish gets 2, and any other state stays 0. Each store
 * catches NoSuchFieldError, so a constant missing at run time leaves its slot 0.
 */
package com.evvania.permissions;

public abstract class DisableAutoRevokeStateSwitchMap {
    public static final int[] $SwitchMap$com$kms$permissions$DisableAutoRevokePermissionsViewModel$State;

    static {
        int[] iArr = new int[DisableAutoRevokePermissionsViewModel.State.values().length];
        try {
            iArr[DisableAutoRevokePermissionsViewModel.State.RedirectToSettings.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DisableAutoRevokePermissionsViewModel.State.Finish.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$kms$permissions$DisableAutoRevokePermissionsViewModel$State = iArr;
    }
}
