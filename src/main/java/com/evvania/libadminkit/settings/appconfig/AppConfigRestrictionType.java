package com.evvania.libadminkit.settings.appconfig;

import android.content.RestrictionEntry;

/**
 * The type of a managed app configuration value. {@link #getValue()} is the platform's
 * RestrictionEntry type code, the number the administration server sends.
 */
public enum AppConfigRestrictionType {
    BoolType(RestrictionEntry.TYPE_BOOLEAN, "bool"),
    ChoiceType(RestrictionEntry.TYPE_CHOICE, "choice"),
    MultiSelectType(RestrictionEntry.TYPE_MULTI_SELECT, "multi-select"),
    IntegerType(RestrictionEntry.TYPE_INTEGER, "integer"),
    StringType(RestrictionEntry.TYPE_STRING, "string"),
    BundleType(RestrictionEntry.TYPE_BUNDLE, "bundle"),
    BundleArrayType(RestrictionEntry.TYPE_BUNDLE_ARRAY, "bundle_array");

    private final int value;
    private final String nonLocalizedLabel;

    AppConfigRestrictionType(int value, String nonLocalizedLabel) {
        this.value = value;
        this.nonLocalizedLabel = nonLocalizedLabel;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type's name as the app's manifest restrictions schema writes it.
     */
    public String getNonLocalizedLabel() {
        return nonLocalizedLabel;
    }

    /**
     * @throws IllegalArgumentException for a code that names no supported type
     */
    public static AppConfigRestrictionType fromValue(int value) {
        for (AppConfigRestrictionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown app config restriction type: " + value);
    }
}
