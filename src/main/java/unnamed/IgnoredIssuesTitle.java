/*
 * List row that shows how many issues have been ignored and resets them when tapped. The count
 * comes from the constructor and is re-read from settings on every issue event, after which the
 * row is marked dirty. bind formats the title from that count. The row keeps no saved state and
 * has no long-click action.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.issues.IssueEvent;
import com.evvania.kmsshared.Utils;

public final class IgnoredIssuesTitle extends CheckableItem implements IssueListItem {
	/**
	 * IssuesAdapter uses this id to find this row, and its priorities map gives it -2 for sorting.
	 */
	static final String ISSUE_ID = IgnoredIssuesIssue.class.getName();
	private int ignoredCount = 0;

	@Override
	protected final CharSequence getText(Object data,
										 Context context) {
		return null;
	}

	@Override
	protected final String keyOf(Object data) {
		return ((Issue) data).getIssueId();
	}

	@Override
	public final void onEvent(IssueEvent event) {
		// IssuesAdapter passes every event to each row first, so the count is current before the
		// adapter decides whether to keep this row.
		this.ignoredCount = AppContext.getSettings().getIgnoredCount();
		this.dirty = true;
	}

	@Override
	protected final void bind(Object data, Context context,
							  ViewHolder holder) {
		TextView textView = (TextView) holder.findView(R.id.li_issue_title_textview);
		// Utils.selectByCode picks one of the three string resources from the count, and the
		// chosen string is formatted with the count as its argument.
		textView.setText(context.getResources().getString(Utils.selectByCode(this.ignoredCount,
				R.string.kis_issues_show_ignored_issues_one,
				R.string.kis_issues_show_ignored_issues_few,
				R.string.kis_issues_show_ignored_issues_many), Integer.valueOf(this.ignoredCount)));
		textView.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
	}

	public IgnoredIssuesTitle(int count) {
		super("ignored-issue",
				new IgnoredIssuesIssue(), R.layout.kis_li_issue_title);
		this.ignoredCount = count;
	}

	@Override
	public final Issue getIssue() {
		return (Issue) this.data;
	}

	@Override
	public final void onSaveState(Bundle bundle) {
	}

	@Override
	public final boolean onRestoreState(Bundle bundle) {
		// Returning false tells IssuesAdapter.restoreState this row needs no refresh.
		return false;
	}

	@Override
	public final ItemAction getClickAction() {
		return new IgnoredIssueActionHandler(this);
	}

	@Override
	public final ItemAction getLongClickAction() {
		return null;
	}
}
