/*
 * Dialog fragment showing a cancelable license-expired notice built from string resources, with a
 * warning icon and a single positive button; show() hands it to AppUtils.showFragment under a
 * fixed tag.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.R;

public final class LicenseExpiredInfoDialog extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());
        alertDialogBuilder.params.cancelable = true;
        alertDialogBuilder.params.title = alertDialogBuilder.params.context.getText(R.string.str_license_expired_info_caption);
        // The warning icon resource id is stored in the builder's checkedItem parameter.
        alertDialogBuilder.params.checkedItem = R.drawable.ico_warning_30;
        // Header and body are joined with a newline into one message.
        StringBuilder sb = new StringBuilder().append(getString(R.string.str_license_expired_info_text_header)).append("\n").append(getString(R.string.str_license_expired_info_text_body));
        alertDialogBuilder.params.message = sb;
        alertDialogBuilder.params.positiveButtonText = alertDialogBuilder.params.context.getText(R.string.str_license_expired_info_button_caption);
        // No listener is attached to the positive button, so a click runs only the builder's own
        // handling.
        alertDialogBuilder.params.positiveButtonListener = null;
        return alertDialogBuilder.create();
    }

    public static void show(FragmentManager manager) {
        AppUtils.showFragment(new LicenseExpiredInfoDialog(), "license-expired-info-dialog", manager);
    }
}
