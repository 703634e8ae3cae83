/*
 * Dialog click handler that, whichever button fires it, requires an alphabetic password for the
 * app's device admin component and then opens the system screen for setting a new password.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class PasswordQualityClickListener implements DialogInterface.OnClickListener {
    private Context context;

    public PasswordQualityClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context ctx = context;
        ComponentName ce = ActivationUtils.getDeviceAdminComponent(ctx);
        DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService("device_policy");
        // Set before launching, so the password screen applies the new requirement.
        dpm.setPasswordQuality(ce, DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC);
        ctx.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
    }
}
