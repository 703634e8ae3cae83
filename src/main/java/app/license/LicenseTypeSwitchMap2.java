/*
 * Static table mapping each LicenseType ordinal to a case number for switch statements; unlike
 * LicenseEnumMap, it numbers Commercial first (1) and Trial fifth, and it includes Oem as 6.
 */
package app.license;

import com.evvania.licensing.LicenseType;

/**
 * Switch map for license types.
 */
public abstract class LicenseTypeSwitchMap2 {
    public static final int[] $SwitchMap$com$kms$licensing$LicenseType = new int[LicenseType.values().length];

    static {
        // A constant absent from the enum at runtime raises NoSuchFieldError, which is caught here
        // so its slot stays 0 and matches no case, while the remaining entries still fill.
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Commercial.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionUnlimited.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionLimited.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Beta.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Trial.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Oem.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
    }
}
