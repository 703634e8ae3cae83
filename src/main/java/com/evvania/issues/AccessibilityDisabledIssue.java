/*
 * Reports a Critical issue when an accessibility service status other than ServiceEnabled blocks a
 * licensed anti-theft feature. The factory returns an instance only when the
 * managed-configurations controller reports shouldMigrate, the SDK is initialized, the license
 * allows AntiThief, and the SDK status is not ServiceEnabled. Otherwise it returns null. Solving
 * opens the setup wizard at its accessibility step.
 */
package com.evvania.issues;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.sdk.SdkFacade;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.view.StringResourceIds;
import com.norsavia.accessibility.AccessibilityStatus;
import com.fenvevel.wizard.WizardStep;
import com.evvania.licensing.LicensedAction;

import kotlin.jvm.functions.Function0;

final class AccessibilityDisabledIssue extends AbstractIssue {

    /**
     * Callers must handle null. The casts assume the concrete GalreVanController and
     * LicenseManager and throw ClassCastException for any other implementation.
     */
    public static AccessibilityDisabledIssue createIfDisabled(LicenseController licenseController, ManagedConfigurationsController managedConfigurationsController) {

        // SdkFacade.initialized is checked before getSdk, so the SDK is queried only once it is
        // ready.
        if (((GalreVanController) managedConfigurationsController).shouldMigrate()
                && SdkFacade.initialized) {
            if (((LicenseManager) licenseController).licenseInfo.isActionAllowed(LicensedAction.AntiThief)
                    && SdkFacade.getSdk().getAccessibilityStatus() != AccessibilityStatus.ServiceEnabled) {
                return new AccessibilityDisabledIssue();
            }
        }
        return null;
    }

    private AccessibilityDisabledIssue() {
        // The fixed id is the key for the persisted ignore list and creation date. Critical type
        // means isIgnored returns false.
        super("com.evvania.issues.AccessibilityDisabledIssue", IssueType.Critical);
    }

    @Override
    public final int getTitleRes() {
        // The title reuses the web-protection-not-available string, while the description is
        // accessibility-specific.
        return StringResourceIds.issue_web_protection_not_available_title;
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_accessibility_disabled_description;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.DeviceSecurity;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.DangerousSettings;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_enable;
    }

    @Override
    public final void solve(FragmentActivity activity) {
        // The fragment activity goes through FragmentActivityProvider, and the result of invoke is
        // cast back to Activity for WizardActivity.start.
        Function0 activityProvider = new FragmentActivityProvider(activity);
        Activity uiActivity = (Activity) activityProvider.invoke();
        WizardActivity.start(uiActivity, WizardStep.AccessibilityIssue, false);
    }
}
