/*
 * Runnable that, when run, rebuilds the profile-owner reset-password-token issue from the settings
 * and the Android-for-Work controller and stores it in the IssueController under its fully
 * qualified class-name id.
 */
package com.evvania.issues;

public final class ResetPasswordTokenTask implements Runnable {
    public final IssueController issues;

    public ResetPasswordTokenTask(IssueController issueController) {
        this.issues = issueController;
    }

    @Override
    public final void run() {
        IssueController issueController = this.issues;
        issueController.updateIssue(ProfileOwnerResetPasswordTokenInactiveIssue.create(issueController.settings, issueController.androidForWorkController),
                "com.evvania.issues.ProfileOwnerResetPasswordTokenInactiveIssue");
    }
}
