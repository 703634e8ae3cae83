/*
 * Warns about an expired Trial license whose warning level is within a 14-day window, with
 * severity set by that level. The factory uses the warning level as the day count. It picks
 * Critical at 3 or below and Warning otherwise, and stores the day count and the settings flag in
 * the new issue. Instead of a fixed title resource, getTitle builds a day-count title from the
 * Android resources. Description, solvability and the ignore state are re-evaluated on each call
 * from the held network and sync objects, and solve routes by sync history and isCommercial.
 */
package com.evvania.issues.license;

import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;

import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StringResources;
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

public final class TrialLicenseIssue extends AbstractIssue {
    /**
     * Holds the warning level read at creation; getTitle uses it as both the plural quantity and
     * the format argument.
     */
    public final int daysLeft;
    public final boolean isCommercial;
    public final ConnectionStateHolder network;
    public final SyncListener licenseState;

    /**
     * Unlike the other license issues, the severity is passed in, so the factory decides between
     * Warning and Critical.
     */
    public TrialLicenseIssue(IssueType type,
                             int daysLeft,
                             boolean isCommercial,
                             ConnectionStateHolder network,
                             SyncListener licenseState) {
        super("com.evvania.issues.license.TrialLicenseIssue", type);
        this.daysLeft = daysLeft;
        this.isCommercial = isCommercial;
        this.network = network;
        this.licenseState = licenseState;
    }

    public static TrialLicenseIssue createIfTrialExpiring(LicenseController licenseController,
                                                          ManagedConfigurationsController settings,
                                                          ConnectionStateHolder network,
                                                          SyncListener licenseState) {
        LicenseStatus licenseInfo = ((LicenseManager) licenseController).licenseInfo;

        // The warning level serves as the day count; the same getter is read again below for the
        // severity test, so both reads must agree.
        int daysLeft = licenseInfo.getWarningLevel();

        // Both a Trial type and isExpired must hold; any other type returns null whatever the day
        // count.
        if (licenseInfo.getLicenseType() == LicenseType.Trial && licenseInfo.isExpired()) {
            final int maxDaysWarning = 14;

            // Example: a level of 20 returns null, 10 gives Warning, and 3 or less (including 0)
            // gives Critical. Negative values also pass both tests and become Critical.
            if (daysLeft <= maxDaysWarning) {
                int criticalDaysWarningLevel = 3;
                IssueType issueType = licenseInfo.getWarningLevel() <= criticalDaysWarningLevel
                        ? IssueType.Critical : IssueType.Warning;
                return new TrialLicenseIssue(issueType, daysLeft,
                        ((GalreVanController) settings).isUsingManagedConfigurations2(), network, licenseState);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final int getDescriptionRes() {
        // Offline-capable state takes priority; otherwise isCommercial chooses between the
        // commercial-expired text and the expire-soon text.
        if (canActivateOffline()) {
            return StringResourceIds.issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description;
        } else {
            return isCommercial
                    ? StringResourceIds.issue_commercial_license_expired_description
                    : StringResourceIds.issue_trial_license_expire_soon_description;
        }
    }

    @Override
    public final int getTitleRes() {
        // Returns 0 because this class supplies its title through the getTitle override below,
        // built from daysLeft.
        return 0;
    }

    @Override
    public final boolean isSolvable() {
        return canActivateOffline();
    }

    @Override
    public final FunctionalArea getFunctionalArea() { return FunctionalArea.License; }

    @Override
    public final CharSequence getTitle() {
        final Resources resources = context.getResources();

        // Example: a daysLeft of 0 uses the less-than-one-day string; a daysLeft of 5 selects the
        // plural form for 5 and also formats 5 into the text.
        if (daysLeft == 0) {
            return resources.getString(StringResourceIds.issue_trial_license_expire_in_less_than_1_day_title);
        } else {
            return resources
                    .getQuantityString(StringResources.issue_trial_license_expire_soon_title, daysLeft, daysLeft);
        }
    }

    @Override
    public final boolean isIgnored() {
        // An ignore from the base class is overridden while offline activation is possible, so the
        // warning returns when the user could act on it.
        return super.isIgnored() && !canActivateOffline();
    }

    @Override
    public final String getDetails() { return context.getResources().getString(StringResourceIds.issue_button_activate); }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_check;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.TrialLicenseStatus;
    }

    @Override
    public final void solveAdditional(@NonNull FragmentActivity activity) {
        // This secondary action always opens license-code entry, whatever the sync state or
        // isCommercial.
        activity.startActivity(new Intent(activity, LicenseEnterCodeActivity.class));
    }

    @Override
    public final void solve(@NonNull FragmentActivity activity) {
        // Example: if no sync has ever succeeded and isCommercial is false, the synchronization
        // settings open; otherwise the license info screen opens.
        if (!((SyncManager) licenseState).hasSuccessfulSync() && !isCommercial) {
            SettingsActivity.start(activity, SettingsActivity.Category.Synchronization);
        } else {
            activity.startActivity(new Intent(activity, LicenseInfoActivity.class));
        }
    }

    public final boolean canActivateOffline() {
        // Both checks must pass; either one failing makes the issue unsolvable and switches the
        // description to the non-offline text.
        return ((NetworkAvailabilityChecker) network).isNetworkAvailable()
                && ((SyncManager) licenseState).isSyncPeriodElapsed();
    }
}
