package com.evvania.settings;

import android.content.Context;
import android.util.AttributeSet;

import settings.preference.PreferenceChangeHandler;

/**
 * Represents a list preference with protection mode values as items.
 */
public class ProtectionModePreference extends EnumPreference {

    public static final int DEFAULT_PROTECTION_MODE = 0;

    public ProtectionModePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every value change of this preference goes through PreferenceChangeHandler.
        setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 1));
    }
}
