/*
 * Runs an issue's fix when its view is clicked: mode 0 calls solve, any other mode calls
 * solveAdditional, and both receive the stored activity. The issue must be an AbstractIssue, or
 * the click throws ClassCastException.
 */
package com.dorrarex.issues;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evvania.issues.AbstractIssue;
import com.evvania.issues.Issue;

public final class IssueActionClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int mode;
    public final Issue issue;

    public IssueActionClickListener(Issue issue, FragmentActivity fragmentActivity, int i) {
        this.mode = i;
        this.issue = issue;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        FragmentActivity fragmentActivity = this.activity;
        Issue issue = this.issue;
        if (i == 0) {
            ((AbstractIssue) issue).solve(fragmentActivity);
        } else {
            ((AbstractIssue) issue).solveAdditional(fragmentActivity);
        }
    }
}
