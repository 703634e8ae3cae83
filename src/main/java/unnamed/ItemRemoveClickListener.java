/*
 * Dialog button handler with the same effect as ItemDeleteClickListener: it deletes the rule at
 * the stored position and ignores which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.antispam.gui.AntiSpamListActivity;

public final class ItemRemoveClickListener implements DialogInterface.OnClickListener {
  private AntiSpamListActivity activity;
  private int position;

  public ItemRemoveClickListener(AntiSpamListActivity activity, int pos) {
    this.activity = activity;
    this.position = pos;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    AntiSpamListActivity.deleteItem(this.activity, this.position);
  }
}
