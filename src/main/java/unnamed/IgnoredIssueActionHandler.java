/*
 * Click action for the ignored-issues title row. It runs the title's issue action, which for
 * IgnoredIssuesIssue resets the ignored issues.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

final class IgnoredIssueActionHandler implements ItemAction {
	private IgnoredIssuesTitle owner;

	IgnoredIssueActionHandler(IgnoredIssuesTitle owner) {
		this.owner = owner;
	}

	@Override
	public final void execute(Context context,
							  ItemListAdapter<?> adapter) {
		// The context must be a FragmentActivity or the cast throws.
		this.owner.getIssue().performAction((FragmentActivity) context);
	}
}
