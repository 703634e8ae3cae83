/*
 * Reports a critical license issue when the stored license is blocked and the last sync reached
 * the same address, and offers network settings or a license-code entry screen. The static factory
 * reads license and sync state once and returns either a new issue or null, so callers must check
 * for null. After creation, the held network and sync objects are queried again on each call.
 * Description, solvability and the ignore state therefore follow live connectivity and sync
 * timing, not the state seen when the issue was built.
 */
package com.evvania.issues.license;

import app.license.LicenseController;
import app.license.LicenseManager;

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

public class BlockedLicenseIssue extends AbstractIssue {
    /**
     * Both fields are typed as interfaces, but canActivateOffline casts them to
     * NetworkAvailabilityChecker and SyncManager. They must be instances of those classes, or any
     * call that reaches the check throws ClassCastException.
     */
    public final ConnectionStateHolder network;
    public final SyncListener licenseState;

    public BlockedLicenseIssue(ConnectionStateHolder network, SyncListener licenseState) {
        super("com.evvania.issues.license.BlockedLicenseIssue", IssueType.Critical);
        this.network = network;
        this.licenseState = licenseState;
    }

    public static BlockedLicenseIssue createIfBlocked(LicenseController licenseController,
                                                      ConnectionStateHolder network,
                                                      SyncListener licenseState) {
        // Both flags are computed before the branch, so a controller that is not a LicenseManager
        // fails its cast even when the sync check alone would rule the issue out.
        boolean isSync = ((SyncManager) licenseState).isLastSyncSameAddress();
        boolean isBlocked = ((LicenseManager) licenseController).licenseInfo.isBlocked();

        // Only the pair yields an issue: a blocked license whose last sync went elsewhere returns
        // null, and so does a same-address sync with an unblocked license.
        if (isSync && isBlocked) {
            return new BlockedLicenseIssue(network, licenseState);
        } else {
            return null;
        }
    }

    @Override
    public final int getDescriptionRes() {
        // When offline activation is possible, the shared enter-license text replaces the blocked
        // text, which keeps the description in step with isSolvable.
        return canActivateOffline()
                ? StringResourceIds.issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description
                : StringResourceIds.issue_license_blocked_description;
    }

    @Override
    public final int getTitleRes() { return StringResourceIds.issue_license_blocked_title; }

    @Override
    public final boolean isSolvable() {
        return canActivateOffline();
    }

    @Override
    public final FunctionalArea getFunctionalArea() { return FunctionalArea.License; }

    @Override
    public final boolean isIgnored() {
        // While canActivateOffline holds, the issue stays visible even if the base class reports
        // it ignored; it can be hidden only when activation is not possible.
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
        return IssueCategory.LicenseStatus;
    }

    @Override
    public final void solveAdditional(@NonNull FragmentActivity activity) {
        // This secondary action opens code entry, while solve below sends the user to network
        // settings instead.
        activity.startActivity(new Intent(activity, LicenseEnterCodeActivity.class));
    }

    @Override
    public final void solve(@NonNull FragmentActivity activity) {
        AccessibilitySettingsHelper.openNetworkSettings(activity);
    }

    /**
     * True only when the network is available and the sync period has elapsed. The description,
     * isSolvable and isIgnored all branch on this value.
     */
    public final boolean canActivateOffline() {
        return ((NetworkAvailabilityChecker) network).isNetworkAvailable()
                && ((SyncManager) licenseState).isSyncPeriodElapsed();
    }
}
