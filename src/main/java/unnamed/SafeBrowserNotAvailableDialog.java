/*
 * A cancelable dialog telling the user the safe browser is not available. It has a title, a
 * message and one positive button with no listener attached. show adds a new instance through
 * AppUtils.showFragment under the tag "safebrowser-not-available-dialog", which the fragment
 * manager can use to find it again.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.R;

public final class SafeBrowserNotAvailableDialog extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this.getActivity());
        dialogBuilder.params.cancelable = true;
        dialogBuilder.params.title = dialogBuilder.params.context.getText(R.string.kis_dialogs_safe_browser_not_available_title);
        dialogBuilder.params.message = dialogBuilder.params.context.getText(R.string.kis_dialogs_safe_browser_not_available_body);
        dialogBuilder.params.positiveButtonText = dialogBuilder.params.context.getText(R.string.kis_dialogs_safe_browser_not_available_ok_button);
        dialogBuilder.params.positiveButtonListener = null;
        return dialogBuilder.create();
    }

    public static void show(FragmentManager fragmentManager) {
        AppUtils.showFragment(new SafeBrowserNotAvailableDialog(), "safebrowser-not-available-dialog", fragmentManager);
    }
}
