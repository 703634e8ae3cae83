/*
 * Stores a list choice as the name of an enum constant instead of its position. The enum class
 * named by the enumClass XML attribute is loaded at construction. The int index API that
 * ListPreference uses is translated here to and from constant names. For example, with constants
 * A, B and C, choosing index 2 persists "C", and reading "C" back gives ordinal 2.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorrarex.view.StyleableResources;

import app.strings.StringUtils2;

/**
 * Represents a preference with a list of items from a specified enum
 */
public class EnumPreference extends ListPreference {

    public final Class enumClass;

    public EnumPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        try (TypedArray a =
                     context.obtainStyledAttributes(
                             attrs, StyleableResources.EnumPreference, 0, 0)) {
            // The attribute must hold a fully qualified class name. Otherwise the constructor
            // throws IllegalStateException wrapping ClassNotFoundException.
            enumClass =
                    Class.forName(a.getString(StyleableResources.EnumPreference_enumClass));
        }
        catch (ClassNotFoundException e) {
            throw new IllegalStateException("List preference enum class not found: " + e.getMessage(), e);
        }
    }

    @Override
    public final int getPersistedInt(int defaultReturnValue) {
        String persistedString = getPersistedString("");
        // An empty or absent stored string returns the caller's default. A stored name that is not
        // a constant of the enum makes Enum.valueOf throw IllegalArgumentException.
        return StringUtils2.isEmpty(persistedString) ? defaultReturnValue : Enum.valueOf(enumClass, persistedString).ordinal();
    }

    @Override
    public final boolean persistInt(int value) {
        // The value must be a valid ordinal. An index outside the constants array throws
        // ArrayIndexOutOfBoundsException.
        return persistString(((Enum[]) enumClass.getEnumConstants())[value].name());
    }
}
