/*
 * Builds, at class load, a table that maps each AppConfigRestrictionType ordinal to a fixed number
 * from 1 to 7, running from BoolType to BundleArrayType. The array is sized from the loaded enum.
 * A constant missing from that enum raises NoSuchFieldError, which is caught so that only its slot
 * stays 0, and 0 likewise marks any constant not listed here.
 */
package app.policy2;

import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionType;

public abstract class AppConfigRestrictionTypeMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType;

    static {
        int[] values = new int[AppConfigRestrictionType.values().length];
        try {
            values[AppConfigRestrictionType.BoolType.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppConfigRestrictionType.MultiSelectType.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppConfigRestrictionType.IntegerType.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppConfigRestrictionType.ChoiceType.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppConfigRestrictionType.StringType.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppConfigRestrictionType.BundleType.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppConfigRestrictionType.BundleArrayType.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType = values;
    }
}
