/*
 * An edit-text preference that rejects empty input. Each time its text is set while the
 * administration settings hide sync parameters, it replaces its summary with the default value
 * from XML.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorrarex.view.StyleableResources;
import com.evvania.kmsshared.settings.SettingsProvider;
import dagger.internal.Preconditions;
import app.di.ComponentHolder;

public class EditTextPreferenceWithHiddenValue extends EditTextPreference {

    public final String defaultValue;

    public SettingsProvider settingsProvider;

    public EditTextPreferenceWithHiddenValue(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResources.Preference, 0, 0);
        // Kept in its own field so setText can show it as the summary. Null if the attribute is
        // absent.
        defaultValue = typedArray.getString(StyleableResources.Preference_defaultValue);
        typedArray.recycle();

        SettingsProvider provider = ComponentHolder.instance.getComponent().getSettingsProvider();
        // A missing provider fails here at construction, not later during setText.
        Preconditions.checkNotNull(provider);
        settingsProvider = provider;
    }

    @Override
    public final boolean isValid(String text) {
        // Replaces the parent's email-pattern check: any non-empty text is valid, whatever the
        // input type.
        return !text.isEmpty();
    }

    @Override
    public void setText(String text) {
        super.setText(text);

        // Checked on every setText, so a change to sync-parameter visibility shows up at the next
        // text update.
        if (!settingsProvider.getAdministrationSettings().isSyncParametersVisible()) {
            setSummary(defaultValue);

        }
    }
}
