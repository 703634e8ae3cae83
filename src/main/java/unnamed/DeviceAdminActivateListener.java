/*
 * Positive-button handler for the device-admin request dialog that asks for device admin rights
 * through ActivationUtils, passing the fragment's activity and -1.
 */
package unnamed;

import android.content.DialogInterface;

final class DeviceAdminActivateListener implements DialogInterface.OnClickListener {
    private DeviceAdminRequestDialog fragment;

    DeviceAdminActivateListener(DeviceAdminRequestDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // getActivity is read at click time, so it must still be attached when the button is
        // pressed.
        ActivationUtils.requestDeviceAdmin(this.fragment.getActivity(), -1);
    }
}
