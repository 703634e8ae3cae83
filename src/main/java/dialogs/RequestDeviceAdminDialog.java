package dialogs;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.kmsshared.DeviceAdminChecker;

/**
 * Asks the user to make the app a device administrator; Activate opens the system screen that
 * adds it, Cancel only closes the dialog.
 */
public final class RequestDeviceAdminDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(StringResourceIds.activate_device_admin_title)
                .setMessage(StringResourceIds.activate_device_admin_message)
                .setPositiveButton(StringResourceIds.activate_device_admin_activate, (dialog, which) -> requestDeviceAdmin())
                .setNegativeButton(StringResourceIds.alert_dialog_cancel, null)
                .create();
    }

    private void requestDeviceAdmin() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ComponentName component = DeviceAdminChecker.getAdminComponent(activity);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component)
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        activity.getString(StringResourceIds.str_device_admin_enable_info));
        activity.startActivity(intent);
    }
}
