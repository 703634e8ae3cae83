/*
 * Raises a warning that the security center sync settings are empty, for a trial license that is
 * still active or a license of undefined type. The private constructor makes create the only entry
 * point. create first applies the managed-configuration and workspace exclusion, then tests the
 * license type and the endpoint's settings state. solve opens the sync progress screen instead of
 * the settings screen.
 */
package com.evvania.issues;

import app.license.LicenseStatus;
import app.license.LicenseController;
import app.license.LicenseManager;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evvania.endpoint.EndpointLicenseState;
import com.evvania.endpoint.EndpointState;
import com.evvania.endpoint.KesSyncProgressActivity;
import com.evvania.kmsshared.router.ContextRouter;
import com.evvania.licensing.LicenseType;

import navigation.ActivityContext;
import app.galrevan.ManagedConfigurationsController;
import app.galrevan.GalreVanController;
import com.dorrarex.view.StringResourceIds;
import app.hds2.HdsSyncer;

public final class SecurityCenterSettingsEmptyIssue extends AbstractIssue {
    private SecurityCenterSettingsEmptyIssue() {
        super("com.evvania.issues.SecurityCenterSettingsEmptyIssue", IssueType.Warning);
    }

    public static SecurityCenterSettingsEmptyIssue create(LicenseController licenseSource, ManagedConfigurationsController policy, HdsSyncer restrictions, EndpointState endpointState) {
        // Managed configurations or a workspace mean no issue. The cast requires policy to be a
        // GalreVanController.
        if (((GalreVanController) policy).isUsingManagedConfigurations() || restrictions.hasWorkspace()) {
            return null;
        }
        // The cast to LicenseManager is needed to reach its licenseInfo field, so any other
        // LicenseController fails here.
        LicenseStatus license = ((LicenseManager) licenseSource).licenseInfo;
        LicenseType type = license.getLicenseType();
        // The license test must hold and settings must be empty. For example, an active Trial with
        // empty settings gives the issue. An expired Trial gives null even with empty settings. An
        // Undefined license with empty settings gives the issue whether or not it is active. Any
        // other type gives null.
        if (((type == LicenseType.Trial && license.isActive()) || type == LicenseType.Undefined) && ((EndpointLicenseState) endpointState).isSettingsEmpty()) {
            return new SecurityCenterSettingsEmptyIssue();
        }
        return null;
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_security_center_settings_empty_description;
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
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_tune;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_security_center_settings_empty_title;
    }

    @Override
    public final void solve(FragmentActivity fragmentActivity) {
        // KesSyncProgressActivity is started from the router's context with a plain intent and no
        // extras.
        ContextRouter syncProgressRouter = new ContextRouter(new ActivityContext(fragmentActivity, 1));
        Context context = syncProgressRouter.getContext();
        context.startActivity(new Intent(context, KesSyncProgressActivity.class));
    }
}
