/*
 * Raises an issue counting down an active trial license. create sets its severity once from the
 * days left at creation. getTitle re-reads the days left from the license on each call, so the
 * title can show a later count than the severity reflects. As with the expired-trial case, a
 * blocked license with a network connection makes the issue solvable, never ignored, and switches
 * the description. solve chooses between the license info screen and the sync settings page using
 * the sync state and the managed-configuration flag.
 */
package com.evvania.issues;

import app.license.LicenseStatus;
import app.license.LicenseController;
import app.license.LicenseManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import com.evvania.activation.gui.LicenseInfoActivity;
import com.evvania.endpoint.EndpointLicenseState;
import com.evvania.endpoint.EndpointState;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.SettingsStore;
import com.evvania.kmsshared.router.ContextRouter;
import com.evvania.licensing.LicenseType;
import com.evvania.licensing.router.LicensingRouter;
import com.evvania.settings.SettingsActivity;

import kotlin.Lazy;
import navigation.ActivityContext;
import app.galrevan.ManagedConfigurationsController;
import app.galrevan.GalreVanController;
import com.dorrarex.view.StringResources;
import com.dorrarex.view.StringResourceIds;

public final class TrialLicenseIssue extends AbstractIssue {
    public final boolean commercial;
    public final SettingsStore deviceState;
    public final EndpointState endpointState;
    /**
     * Kept so that getTitle can re-read the days left from LicenseManager.licenseInfo at display
     * time.
     */
    public final LicenseController licenseSource;

    public TrialLicenseIssue(IssueType issueType, boolean commercial, SettingsStore settingsStore, EndpointState endpointState, LicenseController licenseSource) {
        super("com.evvania.issues.TrialLicenseIssue", issueType);
        this.commercial = commercial;
        this.deviceState = settingsStore;
        this.endpointState = endpointState;
        this.licenseSource = licenseSource;
    }

    public static TrialLicenseIssue create(LicenseController licenseSource, ManagedConfigurationsController policy, SettingsStore settingsStore, EndpointState endpointState) {
        LicenseStatus license = ((LicenseManager) licenseSource).licenseInfo;
        // Read before the type check, so it goes unused when the license is rejected.
        int daysRemaining = license.getDaysLeft();
        // Only an active Trial license produces this issue. An expired one returns null here.
        if (license.getLicenseType() != LicenseType.Trial || !license.isActive()) {
            return null;
        }
        // Severity by days left: 0 to 3 gives Critical, 4 to 14 gives Warning, and 15 or more
        // gives Info. For example, 3 gives Critical, 14 gives Warning and 15 gives Info. Negative
        // values also fall into Critical.
        IssueType issueType = IssueType.Info;
        if (daysRemaining <= 3) {
            issueType = IssueType.Critical;
        } else if (daysRemaining <= 14) {
            issueType = IssueType.Warning;
        }
        return new TrialLicenseIssue(issueType, ((GalreVanController) policy).isUsingManagedConfigurations(), settingsStore, endpointState, licenseSource);
    }

    @Override
    public final boolean isSolvable() {
        return isNoInternetLicenseBlocked();
    }

    @Override
    public final int getDescriptionRes() {
        if (isNoInternetLicenseBlocked()) {
            return StringResourceIds.issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description;
        }
        if (this.commercial) {
            // With managed configurations the commercial expired description is shown, even though
            // this issue is created only for an active trial.
            return StringResourceIds.issue_commercial_license_expired_description;
        }
        return StringResourceIds.issue_trial_license_expire_soon_description;
    }

    @Override
    public final String getDetails() {
        return context.getResources().getString(StringResourceIds.issue_button_activate);
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.TrialLicenseStatus;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.License;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_check;
    }

    // The title depends on the remaining days and is built in getTitle().
    @Override
    public final int getTitleRes() {
        return 0;
    }

    @Override
    public final CharSequence getTitle() {
        // A value of 0 gives the fixed less-than-a-day string. Any other value selects the plural
        // form and formats the count. For example, 5 uses quantity 5 and substitutes 5.
        Resources resources = context.getResources();
        int daysRemaining = ((LicenseManager) this.licenseSource).licenseInfo.getDaysLeft();
        if (daysRemaining == 0) {
            return resources.getString(StringResourceIds.issue_trial_license_expire_in_less_than_1_day_title);
        }
        return resources.getQuantityString(StringResources.issue_trial_license_expire_soon_title, daysRemaining, Integer.valueOf(daysRemaining));
    }

    @Override
    public final boolean isIgnored() {
        // When the license is blocked, the issue is never reported as ignored, whatever the base
        // class says.
        return super.isIgnored() && !isNoInternetLicenseBlocked();
    }

    @Override
    public final void solveAdditional(FragmentActivity fragmentActivity) {
        LicensingRouter licensingRouter = new LicensingRouter(new ActivityContext(fragmentActivity, 1));
        licensingRouter.open();
    }

    @Override
    public final void solve(FragmentActivity fragmentActivity) {
        // Active sync or the commercial flag opens LicenseInfoActivity through the router's lazily
        // supplied Activity. Otherwise the Synchronization settings page opens.
        if (((EndpointLicenseState) this.endpointState).isSyncActive() || this.commercial) {
            LicensingRouter licensingRouter = new LicensingRouter(new ActivityContext(fragmentActivity, 1));
            // activityProvider is an Object that must be a Lazy yielding an Activity, and it is
            // unwrapped twice below.
            Object activityProvider = licensingRouter.activityProvider;
            ((Activity) ((Lazy) activityProvider).getValue())
                    .startActivity(new Intent((Activity) ((Lazy) activityProvider).getValue(), LicenseInfoActivity.class));
            return;
        }
        ContextRouter syncSettingsRouter = new ContextRouter(new ActivityContext(fragmentActivity, 1));
        Context context = syncSettingsRouter.getContext();
        context.startActivity(SettingsActivity.createIntent(context, SettingsActivity.Category.Synchronization));
    }

    public final boolean isNoInternetLicenseBlocked() {
        // True only when connected and the endpoint reports the license blocked. The casts require
        // a ConnectionStateHolder and an EndpointLicenseState.
        return ((ConnectionStateHolder) this.deviceState).isNetworkAvailable() && ((EndpointLicenseState) this.endpointState).isLicenseBlocked();
    }
}
