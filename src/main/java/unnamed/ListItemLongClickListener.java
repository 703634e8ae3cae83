/*
 * Row long-press handler with the same effect as ListItemClickListener: it opens the item popup
 * for the bound position.
 */
package unnamed;

import android.view.View;

import com.evvania.antispam.gui.AntiSpamListActivity;

final class ListItemLongClickListener implements View.OnLongClickListener {
  private AntiSpamListAdapter adapter;
  private int position;

  ListItemLongClickListener(AntiSpamListAdapter listAdapter, int pos) {
    this.adapter = listAdapter;
    this.position = pos;
  }

  @Override
  public final boolean onLongClick(View v) {
    AntiSpamListActivity.showItemPopup(this.adapter.activity, v, this.position);
    // Returning true marks the long press as consumed, so no normal click follows it.
    return true;
  }
}
