/*
 * Info issue behind the ignored-issues title row, identified by IgnoredIssuesTitle.ISSUE_ID. It
 * has no buttons, and its action resets the ignored issues in settings.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evvania.issues.IssueType;

final class IgnoredIssuesIssue extends Issue2 {
	IgnoredIssuesIssue() {
		super(IgnoredIssuesTitle.ISSUE_ID, IssueType.Info);
	}

	@Override
	public final IssueButton[] getButtons() {
		return null;
	}

	@Override
	public final void performAction(FragmentActivity activity) {
		AppContext.getSettings().resetIgnoredIssues();
	}
}
