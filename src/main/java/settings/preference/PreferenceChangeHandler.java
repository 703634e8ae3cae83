/*
 * Handles value changes for two preferences, picked by mode: a web filter switch (0) and a
 * protection mode list (any other value). For the switch, turning it on may open the setup wizard
 * at its accessibility step or an about screen, depending on managed configuration, accessibility
 * status and a feature gate. For the list, a new index different from the current one is sent to
 * analytics as a manual protection mode change. Values of the wrong type are reported as errors,
 * and both branches return true, so the change is always accepted.
 */
package settings.preference;

import app.errors.ErrorReporter;
import app.features.FeatureGate;
import app.galrevan.GalreVanController;
import app.sdk.SdkFacade;

import android.app.Activity;
import android.preference.Preference;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.norsavia.accessibility.AccessibilityStatus;
import com.fenvevel.wizard.WizardStep;
import com.evvania.additional.gui.AboutDetailsActivity;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.antivirus.MonitorMode;
import com.evvania.endpoint.webfilter.WebFilterSwitchPreference;
import com.evvania.settings.ListPreference;
import com.evvania.settings.ProtectionModePreference;

/**
 * Change listener for the web filter switch (mode 0) and the protection mode list (any other mode).
 */
public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final Preference preference;

    public PreferenceChangeHandler(Preference mPreference, int mode) {
        this.mode = mode;
        preference = mPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object object) {
        // Works on the preference given at construction, not the one passed in.
        Preference target = this.preference;
        switch (mode) {
            case 0: {
                WebFilterSwitchPreference webFilterPreference = (WebFilterSwitchPreference) target;
                if (object instanceof Boolean) {
                    boolean enabled = (Boolean) object;
                    // Both checks apply only when turning on, and both may fire on one change.
                    if (enabled && ((GalreVanController) webFilterPreference.analyticsSettings).isUsingManagedConfigurations2()
                            && AccessibilityStatus.ServiceEnabled != SdkFacade.getSdk().getAccessibilityStatus()) {
                        Activity activity = (Activity) webFilterPreference.getContext();
                        WizardActivity.start(activity, WizardStep.AccessibilityIssue, true);
                    }
                    // A disallowed feature opens the about screen; the switch value is still
                    // accepted.
                    if (enabled && !((FeatureGate) webFilterPreference.webFilterSettings).isAllowed()) {
                        AboutDetailsActivity.start(8, webFilterPreference.getContext());
                    }
                } else {
                    // A non-Boolean value is reported but still accepted.
                    ErrorReporter.report(new RuntimeException("Unexpected value type: " + object), null);
                }
                return true;
            }
            default: {
                ListPreference protectionPreference = (ProtectionModePreference) target;
                if (object instanceof Integer) {
                    // The index before the change; equal values mean the user picked the current
                    // mode again, and nothing is logged.
                    int current = protectionPreference.valueIndex;
                    int intValue = (Integer) object;
                    if (current != intValue) {
                        // The new index is mapped to a MonitorMode by id; for example, moving from
                        // index 0 to 2 logs MonitorMode.getById(2) with source "Manual".
                        Analytics.Antivirus.protectionModeSet(MonitorMode.getById(intValue), "Manual");
                    }
                } else {
                    ErrorReporter.report(new RuntimeException("Unexpected value type: " + object), null);
                }
                return true;
            }
        }
    }
}
