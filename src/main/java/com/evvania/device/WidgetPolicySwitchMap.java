/*
 * Switch table for WidgetPolicy ordinals: DenyAll is case 1, AllowAll case 2 and AllowSelected
 * case 3. Any constant not listed reads 0 and takes default.
 */
package com.evvania.device;

import com.evvania.endpoint.WidgetPolicy;

public abstract class WidgetPolicySwitchMap {
    public static final int[] $SwitchMap$com$kms$endpoint$WidgetPolicy;

    static {
        int[] iArr = new int[WidgetPolicy.values().length];
        iArr[WidgetPolicy.DenyAll.ordinal()] = 1;
        iArr[WidgetPolicy.AllowAll.ordinal()] = 2;
        iArr[WidgetPolicy.AllowSelected.ordinal()] = 3;
        $SwitchMap$com$kms$endpoint$WidgetPolicy = iArr;
    }
}
