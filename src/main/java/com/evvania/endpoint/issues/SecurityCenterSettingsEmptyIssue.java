/*
 * Defines a warning-level issue in the empty sync settings category. It is raised for locally
 * configured devices without a workspace whose license is either an expired trial or undefined,
 * and whose sync manager reports a security center address. Solving it opens the synchronization
 * settings page. The private constructor leaves createIfApplicable as the only source of
 * instances, and it yields null in every other case.
 */
package com.evvania.endpoint.issues;

import app.hds2.HdsSyncer;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.licensing.LicenseType;
import com.evvania.settings.SettingsActivity;

public final class SecurityCenterSettingsEmptyIssue extends AbstractIssue {

    private SecurityCenterSettingsEmptyIssue() {
        super("com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue", IssueType.Warning);
    }

    public static SecurityCenterSettingsEmptyIssue createIfApplicable(LicenseController licenseController, ManagedConfigurationsController managedConfigurationsController, HdsSyncer hdsSyncer, SyncListener syncManager) {
        if (!((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations()) {
            if (!hdsSyncer.hasWorkspace()) {
                LicenseStatus licenseInfo = ((LicenseManager) licenseController).licenseInfo;
                LicenseType licenseType = licenseInfo.getLicenseType();
                // Bails out unless the license is an expired Trial or Undefined. A Trial that has
                // not expired returns null here, an expired Trial or an Undefined type goes on,
                // and any other type returns null.
                if (!(licenseType == LicenseType.Trial && licenseInfo.isExpired()) && licenseType != LicenseType.Undefined) {
                    return null;
                }
                // Past the license check, the issue is created only when hasSecurityCenterAddress
                // returns true; otherwise control falls through to the final null.
                if (((SyncManager) syncManager).hasSecurityCenterAddress()) {
                    return new SecurityCenterSettingsEmptyIssue();
                }
            }
        }
        return null;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.EmptySyncSettings;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.Synchronization;
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_security_center_settings_empty_description;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_security_center_settings_empty_title;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_tune;
    }

    @Override
    public final void solve(FragmentActivity activity) {
        SettingsActivity.start(activity, SettingsActivity.Category.Synchronization);
    }
}
