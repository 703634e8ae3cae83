/*
 * Ties QuarantineFragment's incremental loading to list scrolling: the loader stops while the user
 * touches or flings the list and reloads once scrolling is idle.
 */
package unnamed;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

	private QuarantineFragment list;

	ListScrollListener(QuarantineFragment component) {
		list = component;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisible, int visible, int total) {
		// Page size is three more than the visible rows, e.g. 10 visible gives 13; notifyAtSize is
		// set once, the first time more than one row is visible.
		list.pageSize = 3 + visible;
		boolean greaterThanOne = visible > 1;
		final boolean notifySizeUnset = list.notifyAtSize == 0;
		if (greaterThanOne & notifySizeUnset)
			list.notifyAtSize = visible - 1;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
			list.stopLoader();
		if ((scrollState == SCROLL_STATE_FLING))
			list.stopLoader();
		if (scrollState == SCROLL_STATE_IDLE) list.reloadFromPosition(true);
	}
}
