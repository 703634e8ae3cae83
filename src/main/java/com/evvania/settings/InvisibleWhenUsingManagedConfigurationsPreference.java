/*
 * A plain preference row drawn with the shared kes_preference layout. Its AvailabilityCondition
 * reports available only while the app runs under managed configurations.
 */
package com.evvania.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.evvania.App;
import com.evvania.LayoutIds;
import com.evvania.kmsshared.settings.Settings;

public class InvisibleWhenUsingManagedConfigurationsPreference extends Preference
        implements AvailabilityCondition {
    public final Settings settings;

    public InvisibleWhenUsingManagedConfigurationsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Settings comes from the application-wide component, not from the constructor arguments.
        this.settings = (Settings) App.component.settingsProvider.get();

        setLayoutResource(LayoutIds.kes_preference);
    }

    @Override
    public final boolean isAvailable() {
        // This is read on every call, so a change in managed configurations shows up the next time
        // availability is checked.
        return settings.getManagedConfigurationsSettings().isUsingManagedConfigurations();
    }
}
