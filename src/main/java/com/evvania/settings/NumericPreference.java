/*
 * An edit-text preference that accepts only whole numbers between the minValue and maxValue
 * attributes, inclusive. The value is stored as an int, while the editor works with strings.
 * Without attributes the bounds cover the full int range, so any parseable int passes. With min 1
 * and max 10, "7" is accepted and "0" and "abc" are rejected.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorrarex.view.StyleableResources;

/**
 * Represents a preference with a number values
 * <p>
 * <attr name="minValue" format="integer" />
 * <attr name="maxValue" format="integer" />
 */
public class NumericPreference extends ValidatedEditTextPreference {
    public final int maxValue;
    public final int minValue;

    public NumericPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Preference, 0, 0);
        maxValue = a.getInt(StyleableResources.Preference_maxValue, Integer.MAX_VALUE);
        minValue = a.getInt(StyleableResources.Preference_minValue, Integer.MIN_VALUE);
        a.recycle();
    }

    @Override
    public final boolean isValid(String value) {
        try {
            int numericValue = Integer.parseInt(value);
            return numericValue >= minValue && numericValue <= maxValue;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    @Override
    public final String getPersistedString(String defaultReturnValue) {
        // The string default is ignored. When nothing is stored, the text becomes "0".
        return String.valueOf(getPersistedInt(0));
    }

    @Override
    public final boolean persistString(String value) {
        // The value must parse as an int, otherwise NumberFormatException propagates.
        return persistInt(Integer.parseInt(value));
    }
}
