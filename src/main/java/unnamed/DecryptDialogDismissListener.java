/*
 * Clears DecryptDialogHelper's pending flag whenever the decrypt prompt is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

final class DecryptDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DecryptDialogHelper.dialogPending = false;
    }
}
