/*
 * Raises a critical issue for an expired trial license or one of undefined type. create filters on
 * the endpoint and the license. It records whether managed configurations are in use as the
 * commercial flag, and keeps the settings store and endpoint state for later checks.
 * isNoInternetLicenseBlocked is re-evaluated from the current state on every call. It decides
 * isSolvable, isIgnored and which description is shown. solve sends the user either to the license
 * info screen or to the sync settings page, depending on sync activity and the commercial flag,
 * and solveAdditional opens the licensing router.
 */
package com.evvania.issues;

import app.license.LicenseStatus;
import app.license.LicenseController;
import app.license.LicenseManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
import com.dorrarex.view.StringResourceIds;

public final class TrialLicenseExpiredIssue extends AbstractIssue {
    /**
     * Taken from isUsingManagedConfigurations at creation, not from the license type. It is fixed
     * for the life of the issue.
     */
    public final boolean commercial;
    /**
     * Holds the SettingsStore passed in, which isNoInternetLicenseBlocked later casts to
     * ConnectionStateHolder.
     */
    public final SettingsStore deviceState;
    public final EndpointState endpointState;

    public TrialLicenseExpiredIssue(boolean commercial, SettingsStore settingsStore, EndpointState endpointState) {
        super("com.evvania.issues.TrialLicenseExpiredIssue", IssueType.Critical);
        this.commercial = commercial;
        this.deviceState = settingsStore;
        this.endpointState = endpointState;
    }

    public static TrialLicenseExpiredIssue create(LicenseController licenseSource, ManagedConfigurationsController policy, SettingsStore settingsStore, EndpointState endpointState) {
        boolean isUnavailable = ((EndpointLicenseState) endpointState).isUnavailable();
        LicenseManager licenseSourceImpl = (LicenseManager) licenseSource;
        boolean isUndefined = licenseSourceImpl.licenseInfo.getLicenseType() == LicenseType.Undefined;
        // An Undefined license on an unavailable endpoint gives no issue. An Undefined license on
        // an available endpoint goes on to the expiry test.
        if (isUnavailable && isUndefined) {
            return null;
        }
        LicenseStatus license = licenseSourceImpl.licenseInfo;
        // Only an expired Trial or Undefined license passes. For example, a Trial that is not
        // expired returns null, and any other type returns null even when expired.
        if ((license.getLicenseType() != LicenseType.Trial && license.getLicenseType() != LicenseType.Undefined) || !license.isExpired()) {
            return null;
        }
        return new TrialLicenseExpiredIssue(((GalreVanController) policy).isUsingManagedConfigurations(), settingsStore, endpointState);
    }

    @Override
    public final boolean isSolvable() {
        // isSolvable() and isIgnored() use the same check in opposite senses, so the issue is
        // either blocking or listed, never both.
        return isNoInternetLicenseBlocked();
    }

    @Override
    public final int getDescriptionRes() {
        // The blocked-license text takes precedence over both the commercial text and the trial
        // text.
        if (isNoInternetLicenseBlocked()) {
            return StringResourceIds.issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description;
        }
        if (this.commercial) {
            return StringResourceIds.issue_commercial_license_expired_description;
        }
        return StringResourceIds.issue_trial_license_expired_description;
    }

    @Override
    public final String getDetails() {
        // Reads the activate-button label through the inherited context, which must already be set
        // when this is called.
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

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_trial_license_expired_title;
    }

    @Override
    public final boolean isIgnored() {
        // When the license is blocked, the issue is never reported as ignored, whatever the base
        // class says.
        return super.isIgnored() && !isNoInternetLicenseBlocked();
    }

    @Override
    public final void solveAdditional(FragmentActivity fragmentActivity) {
        // The extra action always opens the licensing flow, whatever the sync or commercial state.
        LicensingRouter licensingRouter = new LicensingRouter(new ActivityContext(fragmentActivity, 1));
        licensingRouter.open();
    }

    @Override
    public final void solve(FragmentActivity fragmentActivity) {
        // Active sync or the commercial flag leads to LicenseInfoActivity. Otherwise the sync
        // settings page opens. For example, a non-commercial trial with sync inactive lands on
        // Synchronization settings.
        if (((EndpointLicenseState) this.endpointState).isSyncActive() || this.commercial) {
            LicensingRouter licensingRouter = new LicensingRouter(new ActivityContext(fragmentActivity, 1));
            // The router's activityProvider is held as an Object. It must be a Lazy yielding an
            // Activity, and getValue is called twice: once to start the activity and once to build
            // the intent.
            Object activityProvider = licensingRouter.activityProvider;
            ((Activity) ((Lazy) activityProvider).getValue())
                    .startActivity(new Intent((Activity) ((Lazy) activityProvider).getValue(), LicenseInfoActivity.class));
            return;
        }
        ContextRouter syncSettingsRouter = new ContextRouter(new ActivityContext(fragmentActivity, 1));
        Context context = syncSettingsRouter.getContext();
        context.startActivity(SettingsActivity.createIntent(context, SettingsActivity.Category.Synchronization));
    }

    /**
     * True only when the connectivity check reports connected and the endpoint reports the license
     * blocked. settingsStore must be a ConnectionStateHolder and endpointState an
     * EndpointLicenseState, or the casts fail.
     */
    public final boolean isNoInternetLicenseBlocked() {
        return ((ConnectionStateHolder) this.deviceState).isNetworkAvailable() && ((EndpointLicenseState) this.endpointState).isLicenseBlocked();
    }
}
