/*
 * Raises a warning when synchronization with the security center is set up but not working, on
 * devices that use neither managed configurations nor a workspace. The static create factory is
 * the only way to get an instance because the constructor is private. It checks the policy, the
 * workspace and the endpoint license state in turn, and returns null as soon as one of them rules
 * the warning out. The getters return fixed resources, and solve opens the synchronization page of
 * the settings screen.
 */
package com.evvania.issues;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.evvania.endpoint.EndpointLicenseState;
import com.evvania.endpoint.EndpointState;
import com.evvania.kmsshared.router.ContextRouter;
import com.evvania.settings.SettingsActivity;

import navigation.ActivityContext;
import app.galrevan.ManagedConfigurationsController;
import app.galrevan.GalreVanController;
import com.dorrarex.view.StringResourceIds;
import app.hds2.HdsSyncer;

public final class IncorrectSettingsOrSecurityCenterInaccessibleIssue extends AbstractIssue {
    private IncorrectSettingsOrSecurityCenterInaccessibleIssue() {
        super("com.evvania.issues.IncorrectSettingsOrSecurityCenterInaccessibleIssue", IssueType.Warning);
    }

    public static IncorrectSettingsOrSecurityCenterInaccessibleIssue create(ManagedConfigurationsController policy, HdsSyncer restrictions, EndpointState endpointState) {
        // Managed configurations or a workspace suppress the warning. The cast requires policy to
        // be a GalreVanController.
        if (((GalreVanController) policy).isUsingManagedConfigurations() || restrictions.hasWorkspace()) {
            return null;
        }
        EndpointLicenseState endpointLicenseState = (EndpointLicenseState) endpointState;
        // The warning applies only when settings are present, the endpoint is available and sync
        // is enabled. For example, enabled sync with empty settings still returns null.
        if (endpointLicenseState.isSettingsEmpty() || endpointLicenseState.isUnavailable() || !endpointLicenseState.isSyncEnabled()) {
            return null;
        }
        return new IncorrectSettingsOrSecurityCenterInaccessibleIssue();
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_security_center_inaccessible_or_incorrect_settings_description;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.Sync;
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
        return StringResourceIds.issue_security_center_inaccessible_or_incorrect_settings_title;
    }

    @Override
    public final void solve(FragmentActivity fragmentActivity) {
        // The router wraps the activity, and SettingsActivity is started through the router's
        // context, opened at the Synchronization category.
        ContextRouter syncSettingsRouter = new ContextRouter(new ActivityContext(fragmentActivity, 1));
        Context context = syncSettingsRouter.getContext();
        context.startActivity(SettingsActivity.createIntent(context, SettingsActivity.Category.Synchronization));
    }
}
