/*
 * Produces a critical issue for an auto-renewing license that is neither cancelled nor active,
 * with no condition on the sync address. The factory returns null unless all three license flags
 * line up. The title and description are fixed. Connectivity and sync timing, re-read from the
 * held objects on each call, decide only whether the issue is solvable and whether an ignore
 * applies. solve opens network settings, and solveAdditional opens license-code entry.
 */
package com.evvania.issues.license;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;

import android.content.Intent;

import androidx.annotation.NonNull;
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

import app.wizard.AccessibilitySettingsHelper;

public final class LicenseInfoExpiredIssue extends AbstractIssue {
    public final ConnectionStateHolder network;
    public final SyncListener licenseState;

    public LicenseInfoExpiredIssue(ConnectionStateHolder network,
                                   SyncListener licenseState) {
        super("com.evvania.issues.license.LicenseInfoExpiredIssue", IssueType.Critical);
        this.network = network;
        this.licenseState = licenseState;
    }

    public static LicenseInfoExpiredIssue createIfInfoExpired(LicenseController licenseController,
                                                              ConnectionStateHolder network,
                                                              SyncListener licenseState) {
        // The controller must be a LicenseManager for this cast; all three checks below read the
        // same licenseInfo object.
        LicenseStatus licenseInfo = ((LicenseManager) licenseController).licenseInfo;

        // Example: auto-renew on, not cancelled and not active yields the issue; setting the
        // cancelled flag or having an active license returns null.
        if (licenseInfo.isAutoRenew()
                && !licenseInfo.isCancelled()
                && !licenseInfo.isActive()) {
            return new LicenseInfoExpiredIssue(network, licenseState);
        } else {
            return null;
        }
    }

    @Override
    public final int getDescriptionRes() {
        // The description does not vary with connectivity here, unlike the other license issues
        // that switch to the enter-license text.
        return StringResourceIds.issue_license_info_expired_description;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_license_info_expired_title;
    }

    @Override
    public final boolean isSolvable() {
        // This is the same network-plus-sync-period test that other license issues keep in
        // canActivateOffline, written inline. The held objects must be a
        // NetworkAvailabilityChecker and a SyncManager for the casts to succeed.
        return ((NetworkAvailabilityChecker) network).isNetworkAvailable()
                && ((SyncManager) licenseState).isSyncPeriodElapsed();
    }

    @Override
    public final FunctionalArea getFunctionalArea() { return FunctionalArea.License; }

    @Override
    public final boolean isIgnored() {
        // An ignore from the base class is honoured only while isSolvable is false, so the issue
        // reappears once activation becomes possible.
        return super.isIgnored() && !isSolvable();
    }

    /**
     * context is not declared in this class, and the string is resolved on each call, so it
     * follows the current locale.
     */
    @Override
    public final String getDetails() { return context.getString(StringResourceIds.issue_button_activate); }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_check;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.LicenseStatus;
    }

    @Override
    public final void solveAdditional(@NonNull FragmentActivity activity) {
        activity.startActivity(new Intent(activity, LicenseEnterCodeActivity.class));
    }

    @Override
    public final void solve(@NonNull FragmentActivity activity) {
        // The primary action goes to network settings, while solveAdditional above opens
        // license-code entry.
        AccessibilitySettingsHelper.openNetworkSettings(activity);
    }
}
