/*
 * Reports a critical issue when the license type is Undefined and the last sync reached the same
 * address, and directs the user to network settings. The private constructor makes
 * createIfUndefined the only way to build one, and it returns null when either condition fails.
 * The issue holds no network or sync objects, so its text and its solve action never change after
 * creation.
 */
package com.evvania.issues.license;

import app.license.LicenseController;
import app.license.LicenseManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.licensing.LicenseType;

import app.wizard.AccessibilitySettingsHelper;

public class UndefinedLicenceIssue extends AbstractIssue {

    private UndefinedLicenceIssue() {
        super("com.evvania.issues.license.UndefinedLicenceIssue", IssueType.Critical);
    }

    /**
     * Both flags are computed before the test; the listener must be a SyncManager and the
     * controller a LicenseManager, or the casts throw.
     */
    public static UndefinedLicenceIssue createIfUndefined(@NonNull LicenseController licenseController, SyncListener syncListener) {
        boolean errorSync = ((SyncManager) syncListener).isLastSyncSameAddress();
        boolean undefined = ((LicenseManager) licenseController).licenseInfo.getLicenseType() == LicenseType.Undefined;

        // Example: an Undefined type with a same-address sync yields the issue; a same-address
        // sync with any other type, or an Undefined type whose last sync went elsewhere, returns
        // null.
        if (errorSync && undefined) {
            return new UndefinedLicenceIssue();
        } else {
            return null;
        }
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_license_unavailable_description;
    }

    @Override
    public final int getTitleRes() { return StringResourceIds.issue_license_unavailable_title; }

    @Override
    public final FunctionalArea getFunctionalArea() { return FunctionalArea.License; }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_check;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.UndefinedLicence;
    }

    @Override
    public final void solve(@NonNull FragmentActivity activity) {
        // No isSolvable, isIgnored or solveAdditional overrides appear in this class, so for this
        // issue those behaviours come from AbstractIssue.
        AccessibilitySettingsHelper.openNetworkSettings(activity);
    }
}
