/*
 * Switch preference that records each manual toggle in analytics. It resolves two app-wide objects
 * from the application component when it is built, and it installs a change handler on itself.
 */
package com.evvania.endpoint.webfilter;

import settings.preference.PreferenceChangeHandler;

import app.galrevan.ManagedConfigurationsController;

import android.content.Context;
import android.util.AttributeSet;

import com.evvania.analytics.application.actions.Analytics;
import com.evvania.KisMainIntents;
import com.evvania.settings.SwitchPreference;

import app.core3.ApplicationComponent;

import app.state.AppState;

public class WebFilterSwitchPreference extends SwitchPreference {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Both fields are taken once from the application component's providers in the constructor and
     * never reassigned.
     */
    public final ManagedConfigurationsController analyticsSettings;
    public final AppState webFilterSettings;

    public WebFilterSwitchPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        this.analyticsSettings = (ManagedConfigurationsController) appComponent.managedConfigurationsControllerProvider.get();
        this.webFilterSettings = (AppState) appComponent.appStateProvider.get();
        // The listener is given this preference, so a change of value is routed through that
        // handler before it is stored.
        setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 0));
    }

    @Override
    public final void onClick() {
        super.onClick();
        // Reports the state read from isChecked() after super.onClick() has run, tagged as a
        // manual change.
        Analytics.WebFilter.enabledSet(isChecked(), "Manual");
    }
}
