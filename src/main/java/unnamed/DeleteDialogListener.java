/*
 * Handles a two-choice dialog for one list entry. Choice 0 deletes the entry at the stored
 * position, choice 1 opens dialog 1 of the activity, and any other value, such as a button id,
 * does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.antispam.gui.AntiSpamListActivity;

public final class DeleteDialogListener implements DialogInterface.OnClickListener {
    private AntiSpamListActivity activity;
    private int position;

    public DeleteDialogListener(AntiSpamListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                AntiSpamListActivity.deleteItem(this.activity, this.position);
                break;
            case 1:
                this.activity.showDialog(1);
                break;
        }
    }
}
