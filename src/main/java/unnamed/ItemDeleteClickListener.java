/*
 * Dialog button handler that calls AntiSpamListActivity.deleteItem for the position captured at
 * construction; it ignores the index of the pressed button.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.antispam.gui.AntiSpamListActivity;

public final class ItemDeleteClickListener implements DialogInterface.OnClickListener {
  private AntiSpamListActivity activity;
  private int position;

  public ItemDeleteClickListener(AntiSpamListActivity antiSpamListActivity, int pos) {
    this.activity = antiSpamListActivity;
    this.position = pos;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    AntiSpamListActivity.deleteItem(this.activity, this.position);
  }
}
