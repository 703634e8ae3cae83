/*
 * A numeric preference whose summary is replaced by the fixed defaultValue attribute whenever
 * synchronization parameters are not visible, so the stored number is not shown then.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorrarex.view.StyleableResources;
import com.evvania.App;
import com.evvania.kmsshared.settings.Settings;

/**
 * Represents a preference with a number values if a syncronization settings are visible
 * <p>
 * <attr name="defaultValue" format="integer" />
 */
public class NumericPreferenceWithHiddenValue extends NumericPreference {
    public final String defaultValue;
    public final Settings settings;

    public NumericPreferenceWithHiddenValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Preference, 0, 0);
        // TypedArray.getString returns null when the attribute is absent, which would clear the
        // summary in setText.
        defaultValue = a.getString(StyleableResources.Preference_defaultValue);
        a.recycle();

        settings = (Settings) App.component.settingsProvider.get();
    }

    @Override
    public final void setText(String text) {
        super.setText(text);

        // This runs after the parent stores the text, so it overrides any summary set by that
        // call. The visibility setting is read on every call.
        if (!settings.getAdministrationSettings().isSyncParametersVisible())
            setSummary(defaultValue);
    }
}
