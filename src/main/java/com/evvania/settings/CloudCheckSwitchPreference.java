/*
 * A switch for antivirus cloud checks whose default value, labels and displayed state come from
 * application components. The default is copied from the antivirus settings when the preference is
 * attached to its hierarchy. The title and summary switch to the KPSN variant when hasKpsnConfig
 * reports a config. While the row is disabled, the shown switch is checked only if the network
 * service is enabled and the stored value is checked.
 */
package com.evvania.settings;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import app.factory.KsnSettingsManager;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.kmsshared.settings.Settings;
import alvebex.CloudCheckProvider;
import alvebex.KsnController;

public class CloudCheckSwitchPreference
extends SwitchPreference {
    public final CloudCheckProvider cloudCheckController;
    public final KsnSettingsManager kpsnAvailability;
    public final Settings settings;

    public CloudCheckSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cloudCheckController = KisMainIntents.appComponent.cloudCheckProvider.get();
        this.kpsnAvailability = KisMainIntents.appComponent.ksnSettingsManager.get();
        this.settings = KisMainIntents.appComponent.settingsProvider.get();
    }

    @Override
    public final void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        // The default must be set before super.onAttachedToHierarchy, where the framework applies
        // it as the initial value. It only takes effect when no value is persisted yet.
        this.setDefaultValue(this.settings.getAntivirusSettings().isCloudCheckEnabled());
        super.onAttachedToHierarchy(preferenceManager);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        // For a disabled row, only the on-screen widget is overridden; the preference's own
        // checked value is not changed here.
        if (!this.isEnabled()) {
            View checkboxView = view.findViewById(android.R.id.checkbox);
            // The instanceof check skips the override when the layout has no checkbox view or that
            // view is not Checkable.
            if (checkboxView instanceof Checkable) {
                ((Checkable) checkboxView).setChecked(((KsnController) this.cloudCheckController).isKsnEnabled() && this.isChecked());
            }
        }
    }

    @Override
    public final void onClick() {
        super.onClick();
        // Logged after super.onClick, so it records isChecked as the click handling left it, with
        // "Manual" as the source.
        Analytics.Antivirus.CloudScan.enabledSet(this.isChecked(), "Manual");
    }

    @Override
    public final View onCreateView(ViewGroup viewGroup) {
        // Labels are chosen each time the row view is created, before the base class builds the
        // view.
        if (this.kpsnAvailability.hasKpsnConfig()) {
            this.setTitle(StringResourceIds.str_av_additional_kpsn_check_title);
            this.setSummary(StringResourceIds.str_av_additional_kpsn_check_subtitle);
        } else {
            this.setTitle(StringResourceIds.str_av_additional_cloud_check_title);
            this.setSummary(StringResourceIds.str_av_additional_cloud_check_subtitle);
        }
        return super.onCreateView(viewGroup);
    }
}
