/*
 * Handles a three-choice menu for one anti-spam list row: 0 opens the item editor, 1 deletes the
 * row, and 2 shows dialog 1 of the list activity. Other values are ignored. The row is identified
 * by itemIndex, and its data comes from itemView's tag.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.gui.AntiSpamListActivity;
import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class ItemDialogListener implements DialogInterface.OnClickListener {
    private AntiSpamListActivity activity;
    private View itemView;
    private int itemIndex;

    public ItemDialogListener(AntiSpamListActivity activity, View itemView, int itemIndex) {
        this.activity = activity;
        this.itemView = itemView;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                // The editor receives the list type, the row's event-type bits and its index. The
                // row view's tag must hold an AntiSpamItem, or the cast fails with
                // ClassCastException.
                Intent intent = new Intent(this.activity, AntiSpamListItemActivity.class);
                intent.putExtra("listType", AntiSpamListActivity.getListType(this.activity));
                intent.putExtra("itemType", ((AntiSpamItem) this.itemView.getTag()).mCellEventTypes);
                intent.putExtra("itemIndex", this.itemIndex);
                this.activity.startActivity(intent);
                break;
            case 1:
                AntiSpamListActivity.deleteItem(this.activity, this.itemIndex);
                break;
            case 2:
                this.activity.showDialog(1);
                break;
        }
    }
}
