/*
 * Raises a critical issue for a commercial license that has been cancelled, provided the last sync
 * reached the same address. createIfCommercialExpired checks the sync address and the license kind
 * first, then the cancellation, and returns null at the first failed test. Once built, the issue
 * keeps the network and sync objects and re-evaluates canActivateOffline on each call. That value
 * switches the description, decides isSolvable and can override the ignored flag. solve opens
 * network settings, and solveAdditional opens the license-code entry screen.
 */
package com.evvania.issues.license;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.activation.gui.LicenseEnterCodeActivity;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.licensing.LicenseSubscriptionState;

import app.util.LicenseUtils;

import app.wizard.AccessibilitySettingsHelper;

public final class CommercialLicenseExpiredIssue extends AbstractIssue {
    /**
     * canActivateOffline casts both stored references, so they must be a
     * NetworkAvailabilityChecker and a SyncManager respectively, even though the declared types
     * are wider.
     */
    public final ConnectionStateHolder network;
    @NonNull
    public final SyncListener licenseState;

    public CommercialLicenseExpiredIssue(@NonNull ConnectionStateHolder network,
                                         @NonNull SyncListener licenseState) {
        super("com.evvania.issues.license.CommercialLicenseExpiredIssue", IssueType.Critical);

        this.network = network;
        this.licenseState = licenseState;
    }

    @Nullable
    public static CommercialLicenseExpiredIssue createIfCommercialExpired(
            @NonNull LicenseController licenseController,
            @NonNull ConnectionStateHolder network,
            @NonNull SyncListener licenseState) {
        // Reading licenseInfo through this cast means the controller passed in must be a
        // LicenseManager, or creation throws before any check runs.
        LicenseStatus licenseInfo = ((LicenseManager) licenseController).licenseInfo;
        boolean isSync = ((SyncManager) licenseState).isLastSyncSameAddress();

        // A same-address sync and a commercial license are both required before the cancellation
        // test is reached; if either fails, the method returns null.
        if (isSync && LicenseUtils.isCommercialLicense(licenseInfo)) {
            // Either the cancelled flag or a HardCancelled subscription state counts. For example,
            // a license that is not flagged cancelled but is HardCancelled still produces the
            // issue, while any other subscription state without the flag returns null.
            boolean isCancelled = licenseInfo.isCancelled() || licenseInfo.getSubscriptionState() ==
                    LicenseSubscriptionState.HardCancelled;

            if (isCancelled) {
                return new CommercialLicenseExpiredIssue(network, licenseState);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @StringRes
    @Override
    public final int getDescriptionRes() {
        // When activation can proceed offline, the shared enter-license text replaces the
        // expired-commercial text, matching what isSolvable reports.
        return canActivateOffline()
                ? StringResourceIds.issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description
                : StringResourceIds.issue_commercial_license_expired_description;
    }

    @StringRes
    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_commercial_license_expired_title;
    }

    @Override
    public final boolean isSolvable() {
        return canActivateOffline();
    }

    @Override
    public final FunctionalArea getFunctionalArea() { return FunctionalArea.License; }

    @Override
    public final boolean isIgnored() {
        // The base ignored flag only takes effect while offline activation is impossible;
        // otherwise the issue is reported as not ignored.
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
        // This category is separate from the LicenseStatus category that the blocked and
        // info-expired issues use.
        return IssueCategory.CommercialLicenseExpired;
    }

    @Override
    public final void solveAdditional(@NonNull FragmentActivity activity) {
        activity.startActivity(new Intent(activity, LicenseEnterCodeActivity.class));
    }

    @Override
    public final void solve(@NonNull FragmentActivity activity) {
        AccessibilitySettingsHelper.openNetworkSettings(activity);
    }

    /**
     * True only when both the network is available and the sync period has elapsed; a false result
     * from either makes the issue unsolvable and lets an ignore stick.
     */
    public final boolean canActivateOffline() {
        return ((NetworkAvailabilityChecker) network).isNetworkAvailable()
                && ((SyncManager) licenseState).isSyncPeriodElapsed();
    }
}
