package app.core3;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.evvania.kmsshared.DeviceAdminChecker;

/**
 * Hides and shows apps through the device policy of the device or profile owner.
 */
public class ApplicationHider {
    public final Context context;

    public ApplicationHider(Context context) {
        this.context = context;
    }

    /**
     * Returns whether the app's hidden state was changed; false when this app is not the owner or
     * the package is unknown.
     */
    public boolean setHidden(String packageName, boolean hidden) {
        DevicePolicyManager devicePolicyManager = DeviceAdminChecker.getDevicePolicyManager(this.context);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(this.context);
        try {
            return devicePolicyManager.setApplicationHidden(admin, packageName, hidden);
        } catch (SecurityException e) {
            return false;
        }
    }
}
