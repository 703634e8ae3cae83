/*
 * Adapter for the issues list that keeps rows in step with IssueEvents and orders them with
 * IssueComparator. Each event is first passed to every row. The affected issue's row is then
 * added, removed or marked dirty, depending on the event type and ignored state. Next, the
 * ignored-issues title row is added or dropped to match the ignored count in settings, and the
 * list is redrawn. Saving and restoring state are delegated to each row.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evvania.antivirus.AntivirusDatabasesInfoIssue;
import com.evvania.issues.IssueEvent;

import java.util.ArrayList;
import java.util.HashMap;

public final class IssuesAdapter extends SelectableListAdapter<IssueListItem> implements EventListener<IssueEvent> {
	static final String TAG = IssuesAdapter.class.getSimpleName();
	/**
	 * IssueComparator uses these id priorities to order info issues, treating ids not listed as 0.
	 * The two title rows therefore come first and the rest follow in ascending order.
	 */
	static final HashMap priorities = new HashMap();

	static {
		priorities.put(IgnoredIssuesTitle.ISSUE_ID, -2);
		priorities.put(OverviewTitleItem.titleIssueClassName, -1);
		priorities.put(AntivirusIssue.TAG, 30);
		priorities.put(AntivirusLastScanIssue.INFO_KEY, 60);
		priorities.put(AppControlIssue.TAG, 70);
		priorities.put(AntivirusDatabasesInfoIssue.infoId, 80);
		priorities.put(ComplianceIssue.className, 120);
	}

	public IssuesAdapter(FragmentActivity activity, ArrayList<IssueListItem> items) {
		super(activity, items, false);
	}

	@Override
	public final void saveState(Bundle outState) {
		super.saveState(outState);
		for (IssueListItem item : getItems()) {
			item.onSaveState(outState);
		}
	}

	@Override
	public final void restoreState(Bundle savedState) {
		super.restoreState(savedState);
		boolean refresh = false;
		for (IssueListItem item : getItems()) {
			// Refreshes only if at least one row reports that restoring changed it.
			refresh |= item.onRestoreState(savedState);
		}
		if (refresh) {
			notifyDataSetChanged();
		}
	}

	@Override
    public final IssueComparator getComparator() {
		return new IssueComparator();
	}

	@Override
	public final void onEvent(IssueEvent event) {
		Issue track = event.getIssue();
		IssueListItem ignoredIssuesTitle = null;
		for (IssueListItem listItem : getItems()) {
			listItem.onEvent(event);
			// Finds the title row in the same pass so it can be added or removed below.
			if (IgnoredIssuesTitle.ISSUE_ID.equals(listItem.getIssue().getIssueId())) {
				ignoredIssuesTitle = listItem;
			}
		}
		switch (event.eventType) {
			case Changed:
				int index;
				// An issue that became ignored loses its row; otherwise it gets a row if it has
				// none, or its existing row is marked dirty.
				if (track.isIgnored()) {
					index = indexOf(track);
					if (index >= 0) {
						removeItem(index);
						break;
					}
					break;
				}
				index = indexOf(track);
				if (index < 0) {
					add(track.getListItem());
					break;
				}
				getItem(index).markDirty();
				break;
			case Removed:
				index = indexOf(track);
				if (index >= 0) {
					removeItem(index);
					break;
				}
				break;
			case Added:
				// Ignored issues get no row when added.
				if (!track.isIgnored()) {
					add(track.getListItem());
					break;
				}
				break;
			default:
		}
		int ignoredCount = AppContext.getSettings().getIgnoredCount();
		if (ignoredCount > 0) {
			// A title row is added only if none exists; an existing one already refreshed its
			// count when the event was passed to it.
			if (ignoredIssuesTitle == null) {
				add(new IgnoredIssuesTitle(ignoredCount));
			}
		} else if (ignoredIssuesTitle != null) {
			boolean removed;
			// Removes under the adapter's lock, and whether anything was removed is passed to
			// sort.
			synchronized (this.lock) {
				removed = items.remove(ignoredIssuesTitle);
			}
			super.sort(removed);
		}
		notifyDataSetChanged();
	}

	/**
	 * Linear search comparing each row's issue with equals. It returns -1 when the issue is
	 * absent, so callers check index >= 0.
	 */
	private int indexOf(Issue issue) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getIssue().equals(issue)) {
				return i;
			}
		}
		return -1;
	}
}
