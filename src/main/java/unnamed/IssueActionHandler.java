/*
 * Runs the action of the issue on the owning row; the casts need the row's data to be an
 * IssueHolder and the context a FragmentActivity.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

final class IssueActionHandler implements ItemAction {
	private IssueListRow owner;

	IssueActionHandler(IssueListRow owner) {
		this.owner = owner;
	}

	@Override
	public final void execute(Context context,
							  ItemListAdapter<?> adapter) {
		((IssueHolder) this.owner.data).issue.performAction((FragmentActivity) context);
	}
}
