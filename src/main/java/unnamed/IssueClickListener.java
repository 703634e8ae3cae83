/*
 * On any click, asks the shared app settings to ignore the issue that was captured at
 * construction.
 */
package unnamed;

import android.view.View;

final class IssueClickListener implements View.OnClickListener {
	private IssueListRow owner;
	private Issue issue;

	IssueClickListener(IssueListRow owner, Issue issue) {
		this.owner = owner;
		this.issue = issue;
	}

	@Override
	public final void onClick(View v) {
		AppContext.getSettings().ignoreIssue(this.issue);
	}
}
