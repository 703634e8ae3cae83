/*
 * Row tap handler created by AntiSpamListAdapter; it opens the activity's item popup, anchored to
 * the tapped view, for the row position fixed at bind time.
 */
package unnamed;

import android.view.View;

import com.evvania.antispam.gui.AntiSpamListActivity;

final class ListItemClickListener implements View.OnClickListener {
  private AntiSpamListAdapter adapter;
  private int position;

  ListItemClickListener(AntiSpamListAdapter listAdapter, int pos) {
    this.adapter = listAdapter;
    this.position = pos;
  }

  @Override
  public final void onClick(View v) {
    AntiSpamListActivity.showItemPopup(this.adapter.activity, v, this.position);
  }
}
