/*
 * Shows a license-status warning whose message is picked from the integer stored under the "TYPE"
 * argument key. It then builds a cancelable alert with a fixed caption, a warning icon and one
 * negative button. A type with no matching case stops dialog creation with an exception.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dorrarex.view.DrawableResources;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;

import alert.AlertDialogBuilder;

public final class LicenseStatusDialog extends DialogFragment {
    public static final int DEFAULT_TYPE = 0;

    public LicenseStatusDialog() {
    }

    public LicenseStatusDialog(int type) {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an arguments bundle the value stays 0, and because no case handles 0, the
        // switch's default branch throws IllegalArgumentException.
        int value = DEFAULT_TYPE;
        if(getArguments() != null) {
            value = getArguments().getInt("TYPE");
        }

        String message;

        switch (value) {
            case 1:
                message = getString(StringResourceIds.str_commercial_license_expired_info_dialog_content);
                break;
            case 2:
                message = getString(StringResourceIds.str_trial_license_expired_info_dialog_content);
                break;
            case 3:
                message = getString(StringResourceIds.str_license_blocked_info_dialog_content);
                break;
            case -1:
                message = getString(StringResourceIds.str_license_unavailable_info_dialog_content);
                break;
            default:
                throw new IllegalArgumentException();
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(StyleResources.AlertDialogTheme, getActivity());
        // The message is resolved to a string above and written straight into the builder's
        // params, while the title and button go through setters that take resource ids.
        builder.params.message = message;
        builder.setTitle(StringResourceIds.str_license_expired_info_caption);
        builder.params.cancelable = true;
        builder.params.iconId = DrawableResources.ico_warning_30;
        builder.setNegativeButton(StringResourceIds.str_license_expired_info_button_caption, null);
        return builder.create();
    }
}
