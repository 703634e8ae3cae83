/*
 * A progress dialog that returns true for the back key, so that key is consumed and cannot dismiss
 * the dialog while work is running.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

final class CancelBlockingProgressDialog extends ProgressDialog {
    private ProgressDialogHelper owner;

    CancelBlockingProgressDialog(ProgressDialogHelper progressDialogHelper, Context context) {
        super(context);
        this.owner = progressDialogHelper;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Swallow the back key
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
