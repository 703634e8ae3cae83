/*
 * Pairs arrays of attribute ids with index fields, where each index gives that attribute's
 * position in the array declared just before it.
 */
package com.dorrarex.view;

public abstract class StyleableResources {
    public static int[] ApplicationTheme = {R.attr.bigCardButtonStyle};
    /**
     * A field with no initializer holds 0, the first slot, so any index field without one points
     * at position 0.
     */
    public static int ApplicationTheme_bigCardButtonStyle;
    public static int[] EnumPreference = {R.attr.enumClass};
    public static int EnumPreference_enumClass;
    public static int[] ListPreference = {R.attr.disableState, R.attr.entries, R.attr.entrySummaries};
    public static int ListPreference_disableState;
    public static int ListPreference_entries = 1;
    public static int ListPreference_entrySummaries = 2;
    /**
     * The seven index fields below match this order, from alert at 0 to minValue at 6, so
     * reordering the array without updating them reads the wrong attribute.
     */
    public static int[] Preference = {R.attr.alert, R.attr.checker, R.attr.defaultValue, R.attr.emptyMessage, R.attr.errorMessage,
            R.attr.maxValue, R.attr.minValue};
    public static int Preference_alert;
    public static int Preference_checker = 1;
    public static int Preference_defaultValue = 2;
    public static int Preference_emptyMessage = 3;
    public static int Preference_errorMessage = 4;
    public static int Preference_maxValue = 5;
    public static int Preference_minValue = 6;
}
