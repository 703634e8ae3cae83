/*
 * Static tables that give license request types and license types fixed case numbers starting at
 * 1, indexed by enum ordinal, so switches keep working when the order of constants changes.
 */
package app.license;

import com.evvania.licensing.LicenseRequest.Type;
import com.evvania.licensing.LicenseType;

/**
 * Switch maps for license request types and license types.
 */
public abstract class LicenseEnumMap {
    public static final int[] $SwitchMap$com$kms$licensing$LicenseRequest$Type = new int[Type.values().length];
    public static final int[] $SwitchMap$com$kms$licensing$LicenseType;

    static {
        // Each entry sits in its own try: a constant missing from the enum at runtime throws
        // NoSuchFieldError, which is swallowed, leaving that slot 0 and the other entries intact.
        try {
            $SwitchMap$com$kms$licensing$LicenseRequest$Type[Type.Activation.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseRequest$Type[Type.Refresh.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Sized from LicenseType.values(), so every ordinal has a slot; types not listed here,
        // such as Oem, map to 0.
        $SwitchMap$com$kms$licensing$LicenseType = new int[LicenseType.values().length];
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Trial.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Beta.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionUnlimited.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionLimited.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Commercial.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
