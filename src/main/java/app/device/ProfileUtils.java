package app.device;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

/**
 * Work profile checks of the running user.
 */
public final class ProfileUtils {
    private ProfileUtils() {
    }

    /** True when the app runs in a managed (work) profile. */
    public static boolean isManagedProfile(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            return userManager != null && userManager.isManagedProfile();
        }
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return devicePolicyManager != null && devicePolicyManager.isProfileOwnerApp(context.getPackageName());
    }
}
