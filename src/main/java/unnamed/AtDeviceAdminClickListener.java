/*
 * Asks for device-admin rights with request code 1, which AtCommandSettingsDetail.onActivityResult
 * handles by rebuilding its list.
 */
package unnamed;

import android.view.View;

public final class AtDeviceAdminClickListener implements View.OnClickListener {
    private AtCommandSettingsDetail owner;

    AtDeviceAdminClickListener(AtCommandSettingsDetail owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActivationUtils.requestDeviceAdmin(this.owner.fragment.getActivity(), 1);
    }
}
