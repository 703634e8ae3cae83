/*
 * Provides two lookup tables that turn the ordinal of a filter mode constant into a small case
 * number: Categories maps to 1, WhiteList to 2 and BlockAll to 3, for both
 * Settings.WebFilterSettings.Fashion and APSettingsData.UrlFilterMode. Each array is sized by its
 * enum's values().length, so every ordinal is a valid index, and constants without an assignment
 * stay 0.
 */
package unnamed;

import com.evvania.kmsshared.settings.APSettingsData;
import com.evvania.libadminkit.Settings;

public final class FilterModeSwitchMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion = new int[Settings.WebFilterSettings.Fashion.values().length];
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$APSettingsData$UrlFilterMode;

    static {
        // If the runtime enum lacks a constant, the NoSuchFieldError is swallowed, so that entry
        // stays 0 and the remaining entries are still filled.
        try {
            $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion[Settings.WebFilterSettings.Fashion.Categories.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion[Settings.WebFilterSettings.Fashion.WhiteList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion[Settings.WebFilterSettings.Fashion.BlockAll.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$kmsshared$settings$APSettingsData$UrlFilterMode = new int[APSettingsData.UrlFilterMode.values().length];
        try {
            $SwitchMap$com$kms$kmsshared$settings$APSettingsData$UrlFilterMode[APSettingsData.UrlFilterMode.Categories.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$APSettingsData$UrlFilterMode[APSettingsData.UrlFilterMode.WhiteList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$APSettingsData$UrlFilterMode[APSettingsData.UrlFilterMode.BlockAll.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
