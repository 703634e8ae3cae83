/*
 * Shows an alert that asks the user to activate device admin. The static show method adds it at
 * most once per fragment manager, found by its tag. onCreateDialog builds the alert with an
 * activate button, which is wired to DeviceAdminActivateListener, and a cancel button with no
 * listener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.R;

public final class DeviceAdminRequestDialog extends DialogFragment {

    public static void show(FragmentManager manager) {
        // Looking up the tag first keeps a second tap from stacking another copy of the dialog.
        if (manager.findFragmentByTag("Request device admin dialog") == null) {
            DeviceAdminRequestDialog dialog = new DeviceAdminRequestDialog();
            AppUtils.showFragment(dialog, "Request device admin dialog", manager);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // All text comes from the builder's own context, the activity passed in here.
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.params.title = builder.params.context.getText(R.string.activate_device_admin_title);
        builder.params.message = builder.params.context.getText(R.string.activate_device_admin_message);
        DeviceAdminActivateListener listener = new DeviceAdminActivateListener(this);
        builder.params.positiveButtonText = builder.params.context.getText(R.string.activate_device_admin_activate);
        builder.params.positiveButtonListener = listener;
        builder.params.negativeButtonText = builder.params.context.getText(R.string.alert_dialog_cancel);
        // A null listener means cancel only dismisses the dialog.
        builder.params.negativeButtonListener = null;
        return builder.create();
    }
}
