/*
 * Maps LicenseType ordinals to case numbers, Trial 1, CommercialSubscriptionUnlimited 2 and
 * CommercialSubscriptionLimited 3, with others left 0; each entry's try lets a constant absent at
 * run time be skipped without failing class initialization.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.licensing.LicenseType;

public abstract class LicenseTypeSwitchMaps {
    public static final int[] $SwitchMap$com$kms$licensing$LicenseType = new int[LicenseType.values().length];

    static {
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Trial.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionUnlimited.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionLimited.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
