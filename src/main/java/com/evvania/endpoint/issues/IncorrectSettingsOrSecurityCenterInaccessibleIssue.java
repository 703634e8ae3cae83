/*
 * Defines a warning-level synchronization issue for locally configured devices that have no
 * workspace and whose sync manager reports a particular combination of address states. Solving it
 * opens the synchronization page of settings. Instances come only from createIfApplicable, which
 * returns null whenever a condition fails.
 */
package com.evvania.endpoint.issues;

import app.hds2.HdsSyncer;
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
import com.evvania.settings.SettingsActivity;

public final class IncorrectSettingsOrSecurityCenterInaccessibleIssue extends AbstractIssue {

    private IncorrectSettingsOrSecurityCenterInaccessibleIssue() {
        super("com.evvania.endpoint.issues.IncorrectSettingsOrSecurityCenterInaccessibleIssue", IssueType.Warning);
    }

    /**
     * Checks run in order and stop at the first failure: managed configurations off, no HDS
     * workspace, hasSecurityCenterAddress false, then the address flags below. The casts assume
     * the arguments are a GalreVanController and a SyncManager; otherwise a ClassCastException is
     * thrown.
     */
    public static IncorrectSettingsOrSecurityCenterInaccessibleIssue createIfApplicable(ManagedConfigurationsController managedConfigurationsController, HdsSyncer hdsSyncer, SyncListener syncManager) {
        if (!((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations() && !hdsSyncer.hasWorkspace()) {
            SyncManager manager = (SyncManager) syncManager;
            if (!manager.hasSecurityCenterAddress()) {

                // Raised only when the last sync is not flagged as the same address while the last
                // attempt is. For example, last sync false with last attempt true gives the issue,
                // while both true gives null.
                if (!manager.isLastSyncSameAddress() && manager.isLastAttemptSameAddress()) {
                    return new IncorrectSettingsOrSecurityCenterInaccessibleIssue();
                }
            }
        }
        return null;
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
    public final int getDescriptionRes() {
        return StringResourceIds.issue_security_center_inaccessible_or_incorrect_settings_description;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_security_center_inaccessible_or_incorrect_settings_title;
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
