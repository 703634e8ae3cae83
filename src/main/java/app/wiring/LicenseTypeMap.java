/*
 * Builds a lookup from each LicenseType ordinal to a case number from 1 to 8, for use by switch
 * statements over license types.
 */
package app.wiring;

import com.evvania.licensing.LicenseType;

/**
 * Maps {@link LicenseType} ordinals to the case numbers of switches on it.
 */
public abstract class LicenseTypeMap {

    /**
     * Sized to the enum present at runtime; the slot of any constant not listed below stays 0,
     * which matches no case.
     */
    public static final int[] $SwitchMap$com$kms$licensing$LicenseType = new int[LicenseType.values().length];

    static {
        // Each assignment has its own guard, so a constant missing from the runtime enum raises
        // NoSuchFieldError, is skipped, and leaves the other entries filled; if Beta were absent,
        // Trial would still get 4.
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Undefined.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Commercial.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Beta.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Trial.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Testing.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Oem.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionUnlimited.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionLimited.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
