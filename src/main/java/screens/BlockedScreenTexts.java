package screens;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.List;

/**
 * Values the accessibility screen blocker looks up once and then keeps: the flattened component
 * name of the app's accessibility service, the app's short name, and the texts of the Settings and
 * system UI screens it recognizes. A text still null is looked up again; an empty one marks a text
 * the device does not have.
 */
public final class BlockedScreenTexts {
    public static volatile String serviceComponent;
    public static volatile String appName;
    public static volatile String safetyCenterTitle;
    public static volatile String applicationInfoLabel;
    public static volatile String uninstallText;
    public static volatile String manageDeviceAdmin;
    public static volatile String screenPinningDescription;

    private BlockedScreenTexts() {
    }

    /**
     * The string resource of that name in the given package, as the device shows it. Empty when
     * the package or the resource does not exist, null when it could not be read this time.
     */
    public static String lookupResourceString(Context context, String packageName, String name) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
            int id = resources.getIdentifier(name, "string", packageName);
            if (id == 0) {
                return "";
            }
            return resources.getString(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether one of this application's components is an active device administrator. */
    public static boolean isAdminAppInstalled(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null) {
            return false;
        }
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ComponentName admin : admins) {
            if (packageName.equals(admin.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
