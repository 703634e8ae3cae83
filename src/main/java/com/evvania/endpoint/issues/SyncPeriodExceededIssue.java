/*
 * Defines a critical synchronization issue. It is raised when the device is not on managed
 * configurations, has no workspace, hasSecurityCenterAddress is false, the last sync is flagged as
 * the same address, and the sync period has elapsed. Its solve action opens the device's network
 * settings rather than the app's own settings page.
 */
package com.evvania.endpoint.issues;

import app.hds2.HdsSyncer;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.wizard.AccessibilitySettingsHelper;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;

/**
 * Unlike the other issue classes here, this class is not final. Every overridden getter and solve
 * is final, though, so a subclass cannot change them.
 */
public class SyncPeriodExceededIssue extends AbstractIssue {

    private SyncPeriodExceededIssue() {
        super("com.evvania.endpoint.issues.SyncPeriodExceededIssue", IssueType.Critical);
    }

    public static SyncPeriodExceededIssue createIfApplicable(ManagedConfigurationsController managedConfigurationsController, HdsSyncer hdsSyncer, SyncListener syncManager) {
        if (!((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations() && !hdsSyncer.hasWorkspace()) {
            SyncManager manager = (SyncManager) syncManager;
            if (!manager.hasSecurityCenterAddress()) {
                // Both conditions must hold. An elapsed period with the last sync not flagged as
                // the same address still gives null.
                if (manager.isLastSyncSameAddress() && manager.isSyncPeriodElapsed()) {
                    return new SyncPeriodExceededIssue();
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
        return StringResourceIds.issue_sync_period_exceeded_description;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_sync_period_exceeded_title;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_check;
    }

    @Override
    public final void solve(FragmentActivity activity) {
        AccessibilitySettingsHelper.openNetworkSettings(activity);
    }
}
