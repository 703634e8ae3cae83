/*
 * Builds two lookup tables that turn an enum constant's ordinal into a fixed case number, one for
 * the admin kit web filter mode and one for the shared anti-phishing web filter mode. In each
 * table, Categories maps to 1, WhiteList to 2, BlockAll to 3 and BlackList to 4. Unlisted
 * constants keep 0. Switch statements can then branch on these stable numbers even if the enum's
 * order changes.
 */
package settings.preference;

import com.evvania.kmsshared.settings.AntiPhishingSectionSettings;
import com.evvania.libadminkit.Settings;

/**
 * Ordinal maps for switches over the web filter modes.
 */
public abstract class WebFilterSwitchMaps {
    /**
     * Sized from the enum's constant count, so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion = new int[Settings.WebFilterSettings.Fashion.values().length];
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$AntiPhishingSectionSettings$WebFilterMode;

    static {
        try {
            // Each entry is in its own try block, so a constant missing at run time leaves its
            // slot at 0 without stopping the rest.
            $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion[Settings.WebFilterSettings.Fashion.Categories.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion[Settings.WebFilterSettings.Fashion.WhiteList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion[Settings.WebFilterSettings.Fashion.BlockAll.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Settings$WebFilterSettings$Fashion[Settings.WebFilterSettings.Fashion.BlackList.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The second table is allocated inside the static block, after the first is filled.
        $SwitchMap$com$kms$kmsshared$settings$AntiPhishingSectionSettings$WebFilterMode = new int[AntiPhishingSectionSettings.WebFilterMode.values().length];
        try {
            // Example: if Categories has ordinal 2, slot 2 receives 1.
            $SwitchMap$com$kms$kmsshared$settings$AntiPhishingSectionSettings$WebFilterMode[AntiPhishingSectionSettings.WebFilterMode.Categories.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntiPhishingSectionSettings$WebFilterMode[AntiPhishingSectionSettings.WebFilterMode.WhiteList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntiPhishingSectionSettings$WebFilterMode[AntiPhishingSectionSettings.WebFilterMode.BlockAll.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntiPhishingSectionSettings$WebFilterMode[AntiPhishingSectionSettings.WebFilterMode.BlackList.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
