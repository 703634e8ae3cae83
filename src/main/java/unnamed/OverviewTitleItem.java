package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.issues.IssueEvent;
import com.evvania.issues.IssueType;

/**
 * Title row of the issues list, showing a string resource. Its issue is an info issue with id
 * {@link #titleIssueClassName}, which places it among the info rows; it has no click actions.
 */
public final class OverviewTitleItem extends CheckableItem<OverviewTitleItem.TitleIssue> implements IssueListItem {
	public static final String titleIssueClassName = TitleIssue.class.getName();

	private final int titleResId;

	public OverviewTitleItem(int titleResId) {
		super("overview-title", new TitleIssue(), R.layout.kis_li_issue_title, false);
		this.titleResId = titleResId;
	}

	@Override
	public final CharSequence getText(TitleIssue data, Context context) {
		return context.getString(titleResId);
	}

	@Override
	public final String keyOf(TitleIssue data) {
		return data.getIssueId();
	}

	@Override
	public final void bind(TitleIssue data, Context context, ViewHolder holder) {
		TextView textView = (TextView) holder.findView(R.id.li_issue_title_textview);
		textView.setText(titleResId);
		textView.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
	}

	@Override
	public final Issue getIssue() {
		return (Issue) this.data;
	}

	@Override
	public final void onEvent(IssueEvent event) {
	}

	@Override
	public final void onSaveState(Bundle bundle) {
	}

	@Override
	public final boolean onRestoreState(Bundle bundle) {
		return false;
	}

	@Override
	public final ItemAction getClickAction() {
		return null;
	}

	@Override
	public final ItemAction getLongClickAction() {
		return null;
	}

	/** The info issue behind the title row; it has no buttons and no action. */
	static final class TitleIssue extends Issue2 {
		TitleIssue() {
			super(TitleIssue.class.getName(), IssueType.Info);
		}

		@Override
		public final IssueButton[] getButtons() {
			return null;
		}

		@Override
		public final void performAction(FragmentActivity activity) {
		}
	}
}
