/*
 * Turns a PermissionPolicy ordinal into a switch case: Prompt is 1, AutoGrant 2 and AutoDeny 3.
 * Unlisted constants stay 0 and go to default.
 */
package com.evvania.device;

import com.evvania.endpoint.PermissionPolicy;

public abstract class PermissionPolicySwitchMap {
    public static final int[] $SwitchMap$com$kms$endpoint$PermissionPolicy;

    static {
        int[] iArr = new int[PermissionPolicy.values().length];
        iArr[PermissionPolicy.Prompt.ordinal()] = 1;
        iArr[PermissionPolicy.AutoGrant.ordinal()] = 2;
        iArr[PermissionPolicy.AutoDeny.ordinal()] = 3;
        $SwitchMap$com$kms$endpoint$PermissionPolicy = iArr;
    }
}
