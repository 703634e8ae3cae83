/*
 * Captures one row's layout, icon and content at construction so that each later click reaches
 * IssueListRow.toggleContent with those same objects; the View passed to onClick is not forwarded.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * On each click, hands the row's layout, icon and content view to IssueListRow.toggleExpanded.
 */
final class IssueContentToggleListener implements View.OnClickListener {
	private IssueListRow owner;
	private FrameLayout layout;
	private ImageView icon;
	private View content;

	IssueContentToggleListener(IssueListRow owner, FrameLayout layout, ImageView icon, View content) {
		this.owner = owner;
		this.layout = layout;
		this.icon = icon;
		this.content = content;
	}

	@Override
	public final void onClick(View v) {
		// The static helper takes the owning row explicitly as its first argument.
		IssueListRow.toggleContent(this.owner, this.layout, this.icon, this.content);
	}
}
