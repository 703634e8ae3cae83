/*
 * Callback that receives the dialog and a which value when a choice is clicked; AlertDialogBuilder
 * stores it as the item-selected callback.
 */
package unnamed;

import android.content.DialogInterface;

public interface OnChoiceClickListener {
    public void onChoiceClicked(DialogInterface dialog, int which);
}
