/*
 * Handles the positive button of the app action dialog by turning the dialog's action into a
 * request on the fragment's listener, keyed by the fragment's package name.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.endpoint.compliance.AppAction;

final class ActionClickListener implements DialogInterface.OnClickListener {
    private AppActionDialogFragment fragment;
    private AppAction action;

    ActionClickListener(AppActionDialogFragment value, AppAction a) {
        fragment = value;
        action = a;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The listener is a plain field and is not kept in the arguments, so it must be set again
        // before the button is pressed.
        if (fragment.listener == null) {
            throw new IllegalStateException("There is no listener for this dialog. What's a point to show it?");
        }

        switch (action) {
            case NeedToDownload:
                fragment.listener.onDownloadRequested(fragment.packageName);
                break;
            case NeedToUpgrade:
                fragment.listener.onUpgradeRequested(fragment.packageName);
                break;

            default:
                break;
        }
    }
}
