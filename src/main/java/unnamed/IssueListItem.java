/*
 * A list row bound to one issue that receives issue events, can save and restore state, and can be
 * marked dirty.
 */
package unnamed;

import android.os.Bundle;

import com.evvania.issues.IssueEvent;

public interface IssueListItem extends Identifiable, EventListener<IssueEvent> {
	void onSaveState(Bundle bundle);

	void markDirty();

	boolean onRestoreState(Bundle bundle);

	Issue getIssue();
}
