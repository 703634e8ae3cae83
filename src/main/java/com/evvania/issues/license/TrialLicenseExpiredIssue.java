/*
 * Raises a critical issue when a Trial or Undefined license is marked cancelled. The factory
 * captures, once, a boolean from the settings controller's isUsingManagedConfigurations2 into
 * isCommercial. That stored flag then picks the fallback description and how solve routes the
 * user. Network and sync objects are kept and re-queried on each call. canActivateOffline
 * therefore decides the description, solvability and whether an ignore holds, and solve also reads
 * the sync history at the moment it runs.
 */
package com.evvania.issues.license;

import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.activation.gui.LicenseEnterCodeActivity;
import com.evvania.activation.gui.LicenseInfoActivity;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.licensing.LicenseType;
import com.evvania.settings.SettingsActivity;

public final class TrialLicenseExpiredIssue extends AbstractIssue {
    /**
     * Fixed at construction and never refreshed, so a change in the settings controller has no
     * effect on an existing issue.
     */
    public final boolean isCommercial;
    public final ConnectionStateHolder network;
    public final SyncListener licenseState;

    public TrialLicenseExpiredIssue(boolean isCommercial,
                                    ConnectionStateHolder network,
                                    SyncListener licenseState) {
        super("com.evvania.issues.license.TrialLicenseExpiredIssue", IssueType.Critical);
        this.isCommercial = isCommercial;
        this.network = network;
        this.licenseState = licenseState;
    }

    public static TrialLicenseExpiredIssue createIfTrialExpired(LicenseController licenseController,
                                                                ManagedConfigurationsController settings,
                                                                ConnectionStateHolder network,
                                                                SyncListener licenseState) {
        LicenseStatus licenseInfo = ((LicenseManager) licenseController).licenseInfo;
        // Trial and Undefined types both qualify, but only when cancelled. For example, Trial and
        // cancelled yields an issue, while Trial not cancelled, or any other license type, returns
        // null.
        if ((licenseInfo.getLicenseType() == LicenseType.Trial || licenseInfo.getLicenseType() == LicenseType.Undefined)
                && licenseInfo.isCancelled()) {
            // The settings argument must be a GalreVanController, or this cast throws once the
            // license checks have passed.
            return new TrialLicenseExpiredIssue(((GalreVanController) settings).isUsingManagedConfigurations2(),
                    network, licenseState);
        } else {
            return null;
        }
    }

    @StringRes
    @Override
    public final int getDescriptionRes() {
        // Example: with the network up and the sync period elapsed, the shared enter-license text
        // is shown; otherwise isCommercial true gives the commercial-expired text and false gives
        // the trial-expired text.
        if (canActivateOffline()) {
            return StringResourceIds.issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description;
        } else {
            return isCommercial
                    ? StringResourceIds.issue_commercial_license_expired_description
                    : StringResourceIds.issue_trial_license_expired_description;
        }
    }

    @StringRes
    @Override
    public final int getTitleRes() {
        // The title ignores isCommercial, so both branches above share the trial-expired title.
        return StringResourceIds.issue_trial_license_expired_title;
    }

    @Override
    public final boolean isSolvable() {
        return canActivateOffline();
    }

    @Override
    public final FunctionalArea getFunctionalArea() { return FunctionalArea.License; }

    @Override
    public final boolean isIgnored() {
        // Ignoring only sticks while offline activation is impossible; once it becomes possible,
        // the issue is reported again.
        return super.isIgnored() && !canActivateOffline();
    }

    @Override
    public final String getDetails() { return context.getResources().getString(StringResourceIds.issue_button_activate); }

    @Override
    @StringRes
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_check;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.TrialLicenseStatus;
    }

    @Override
    public final void solveAdditional(@NonNull FragmentActivity activity) {
        activity.startActivity(new Intent(activity, LicenseEnterCodeActivity.class));
    }

    @Override
    public final void solve(@NonNull FragmentActivity activity) {
        // Example: no successful sync yet and isCommercial false opens the synchronization
        // settings category. A successful sync, or isCommercial true, opens the license info
        // screen instead.
        if (!((SyncManager) licenseState).hasSuccessfulSync() && !isCommercial) {
            SettingsActivity.start(activity, SettingsActivity.Category.Synchronization);
        } else {
            activity.startActivity(new Intent(activity, LicenseInfoActivity.class));
        }
    }

    /**
     * Requires both live conditions; the casts make it a precondition that the held objects are a
     * NetworkAvailabilityChecker and a SyncManager.
     */
    public final boolean canActivateOffline() {
        return ((NetworkAvailabilityChecker) network).isNetworkAvailable()
                && ((SyncManager) licenseState).isSyncPeriodElapsed();
    }
}
