/*
 * Turns any received broadcast into one background refresh: the intent is ignored, and a
 * ResetPasswordTokenTask for the shared IssueController is handed to the app component's executor
 * pair to run on its secondary executor.
 */
package com.evvania.issues;

import android.content.Intent;

import com.evvania.KisMainIntents;
import kes.core.broadcasts.impl.BroadcastCallback;

public final class IssueBroadcastListener implements BroadcastCallback {
    public final IssueController issues;

    public IssueBroadcastListener(IssueController issueController) {
        this.issues = issueController;
    }

    @Override
    public final void onReceive(Intent intent) {
        IssueController issueController = this.issues;
        KisMainIntents.appComponent.executorPairProvider.get().executeOnSecondary(new ResetPasswordTokenTask(issueController));
    }
}
