package unnamed;

import android.widget.TextView;

/**
 * Holds the views of a list item.
 */
final class ItemViewHolder {

	public TextView titleView;

	public TextView subtitleView;

	public TextView valueView;

	public TextView hintView;

	public int type;

	/**
	 * Fragment that created this holder.
	 */
	private QuarantineFragment owner;

	ItemViewHolder(QuarantineFragment fragment) {
		owner = fragment;
	}
}
