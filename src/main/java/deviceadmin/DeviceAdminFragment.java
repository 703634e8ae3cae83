package deviceadmin;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import alert.AlertDialogBuilder;

import app.actions.DialogClickListener;

import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;

/**
 * Asks the user to make the app a device administrator. Confirming opens the system screen that
 * activates it, unless it is active already.
 */
public class DeviceAdminFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialogBuilder builder = new AlertDialogBuilder(StyleResources.AlertDialogTheme, getActivity());
        builder.setTitle(StringResourceIds.app_name);
        builder.setMessage(StringResourceIds.str_device_admin_enable_info);
        builder.setPositiveButton(StringResourceIds.str_info_activity_button_ok, new DialogClickListener(this, 2));
        return builder.create();
    }
}
