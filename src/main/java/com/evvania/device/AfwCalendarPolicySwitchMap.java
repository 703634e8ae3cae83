/*
 * Maps each AfwCalendarAccessPolicy ordinal to a switch case number: ProhibitAll is 1, AllowAll 2
 * and AllowSelected 3. Any constant not listed reads 0 and falls to default.
 */
package com.evvania.device;

import com.evvania.endpoint.AfwCalendarAccessPolicy;

public abstract class AfwCalendarPolicySwitchMap {
    public static final int[] $SwitchMap$com$kms$endpoint$AfwCalendarAccessPolicy;

    static {
        int[] iArr = new int[AfwCalendarAccessPolicy.values().length];
        iArr[AfwCalendarAccessPolicy.ProhibitAll.ordinal()] = 1;
        iArr[AfwCalendarAccessPolicy.AllowAll.ordinal()] = 2;
        iArr[AfwCalendarAccessPolicy.AllowSelected.ordinal()] = 3;
        $SwitchMap$com$kms$endpoint$AfwCalendarAccessPolicy = iArr;
    }
}
