/*
 * Clears DecryptDialogHelper's pending flag when any button of the decrypt prompt is clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class DecryptDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DecryptDialogHelper.dialogPending = false;
    }
}
