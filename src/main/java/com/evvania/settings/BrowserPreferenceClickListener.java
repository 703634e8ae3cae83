/*
 * Handles a click on a view tied to a BrowserPreference by opening one of four screens, chosen by
 * the action code fixed at construction. Every branch takes its Context from the preference, so
 * the preference must still have a context when the click arrives.
 */
package com.evvania.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.fenvevel.wizard.WizardStep;
import com.evvania.additional.gui.AboutDetailsActivity;
import com.evvania.antiphishing.gui.SelectBrowserActivity;
import app.antivirus2.UiUtils;

public final class BrowserPreferenceClickListener implements View.OnClickListener {
    public final int action;
    public final BrowserPreference preference;

    /**
     * action selects the branch in onClick: 0, 1 and 2 each have their own screen, and every other
     * value, negative ones included, goes to the about-details screen.
     */
    public BrowserPreferenceClickListener(BrowserPreference preference, int action) {
        this.action = action;
        this.preference = preference;
    }

    @Override
    public final void onClick(View v) {
        Preference browserPreference = this.preference;
        // The static field reads only make sure the classes are initialized
        switch (action) {
            case 0:
                {
                    int visibility = BrowserPreference.DEFAULT_VISIBILITY;
                    Context context = browserPreference.getContext();
                    // Starts SelectBrowserActivity with an explicit intent built from the
                    // preference's own context.
                    context.startActivity(new Intent(context, SelectBrowserActivity.class));
                    return;
                }
            case 1:
                {
                    int visibility = BrowserPreference.DEFAULT_VISIBILITY;
                    UiUtils.openBrowser(browserPreference.getContext());
                    return;
                }
            case 2:
                {
                    int visibility = BrowserPreference.DEFAULT_VISIBILITY;
                    // The cast requires the preference's context to be an Activity; any other
                    // Context throws ClassCastException here.
                    Activity activity = (Activity) browserPreference.getContext();
                    WizardActivity.start(activity, WizardStep.AccessibilityIssue, true);
                    return;
                }
            default:
                {
                    int visibility = BrowserPreference.DEFAULT_VISIBILITY;
                    AboutDetailsActivity.start(8, browserPreference.getContext());
                    return;
                }
        }
    }
}
