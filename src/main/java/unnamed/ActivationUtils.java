/*
 * Static helpers around this app's DeviceAdmin component: checking, requesting and removing admin
 * activation, and using DevicePolicyManager to set, clear or reset the screen-lock password. The
 * file also reads the web-portal e-mail and a password token from Settings2 sections, checks
 * location providers and camera policy, keeps an inactivity time in system settings and makes
 * random numeric ids. The password methods and removeDeviceAdmin first check that DeviceAdmin is
 * active and otherwise do nothing. Callers therefore need requestDeviceAdmin and its activity
 * result before those calls can take effect. The shared static state is the package-name set and
 * one Random instance.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.antivirus.gui.AvUserActionActivity;
import com.evvania.kmsshared.KMSLog;
import com.evvania.selfprotection.DeviceAdmin;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

public final class ActivationUtils {
    /**
     * Log tag passed to KMSLog.logException in the password and admin-removal paths.
     */
    private static final String TAG;
    /**
     * Filled once in the static initializer with five package names.
     */
    private static HashSet<String> trustedPackages;
    /**
     * One Random shared by every generateRandomId call.
     */
    private static Random random;

    static {
        TAG = ActivationUtils.class.getSimpleName();
        trustedPackages = new HashSet<String>();
        trustedPackages.add("com.dorrarex.pctrl");
        trustedPackages.add("com.evvania");
        trustedPackages.add("com.dorrarex.kts");
        trustedPackages.add("com.evvania.free");
        trustedPackages.add("com.kts.free");
        random = new Random();
    }

    /**
     * Whether the device is registered with the web portal: the anti-theft settings hold the
     * portal account's e-mail address. The context is not used; the settings are application-wide.
     */
    public static boolean isWebRegistered(Context context) {
        AntiTheftSettings settings = (AntiTheftSettings) Settings2.instance.getSection(2);
        String email = (String) settings.getValue(23);
        // A null and an empty address both count as not registered.
        return email != null && !email.isEmpty();
    }

    /**
     * Location services count as on when either the GPS or the network provider is enabled.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        // "location" is the value of Context.LOCATION_SERVICE; a null manager gives false instead
        // of throwing.
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        return locationManager != null
                && (locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network"));
    }

    /**
     * Checks only this app's DeviceAdmin component, not any other active administrator.
     */
    public static boolean isDeviceAdminActive(Context context) {
        ComponentName adminComponent = new ComponentName(context, DeviceAdmin.class);
        return ((DevicePolicyManager) context.getSystemService("device_policy")).isAdminActive(adminComponent);
    }

    /**
     * Starts nothing when the admin is already active, so no activity result arrives for
     * requestCode in that case; callers must not wait for one.
     */
    public static void requestDeviceAdmin(FragmentActivity activity, int requestCode) {
        ComponentName adminComponent = new ComponentName(activity, DeviceAdmin.class);
        if(!((DevicePolicyManager) activity.getSystemService("device_policy")).isAdminActive(adminComponent)) {
            ComponentName component = new ComponentName(activity, DeviceAdmin.class);
            String explanation = activity.getString(com.evvania.R.string.str_device_admin_enable_info);
            // Opens the system activation screen for DeviceAdmin with an explanation string; the
            // user's answer comes back to the activity under requestCode.
            Intent intent = (new Intent("android.app.action.ADD_DEVICE_ADMIN")).putExtra("android.app.extra.DEVICE_ADMIN", component).putExtra("android.app.extra.ADD_EXPLANATION", explanation);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The list covers every active administrator on the device, not just this app's.
     */
    public static List getActiveAdmins(AvUserActionActivity activity) {
        return ((DevicePolicyManager) activity.getSystemService("device_policy")).getActiveAdmins();
    }

    public static DevicePolicyManager getDevicePolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService("device_policy");
    }

    public static boolean isAdminActive(Context context, ComponentName component) {
        return ((DevicePolicyManager) context.getSystemService("device_policy")).isAdminActive(component);
    }

    public static String getPasswordToken() {
        // The same stored value that resetPasswordIfInsufficient uses as a temporary password
        // before clearing it.
        return StringUtils.getNotNull((String) ((GeneralSettings)Settings2.instance.getSection(6)).getValue(27));
    }

    public static boolean clearPassword(Context context) {
        // The empty password drives setDevicePassword to quality 0 and minimum length 0, so the
        // policy accepts it.
        return setDevicePassword(context, "", 0);
    }

    public static boolean setDevicePassword(Context context, String password, int flags) {
        // Upper-casing makes the model prefix check case-insensitive; on matching models the
        // method returns false without touching any policy.
        if(Build.MODEL.toUpperCase().startsWith("GT-I9301")) {
            return false;
        } else {
            ComponentName adminComponent = new ComponentName(context, DeviceAdmin.class);
            if(!((DevicePolicyManager)context.getSystemService("device_policy")).isAdminActive(adminComponent)) {
                return false;
            } else {
                DevicePolicyManager policyManager = (DevicePolicyManager)context.getSystemService("device_policy");

                try {
                    ComponentName component = new ComponentName(context, DeviceAdmin.class);
                    // 131072 is PASSWORD_QUALITY_ALPHABETIC; quality and minimum length are set
                    // before resetPassword so the new password is judged against them, e.g. "abcd"
                    // gives alphabetic quality and minimum 4, and "" gives 0 and 0.
                    policyManager.setPasswordQuality(component, password.length() > 0?131072:0);
                    policyManager.setPasswordMinimumLength(component, password.length());
                    // flags go straight to resetPassword; any exception from the three policy
                    // calls makes the method return false.
                    policyManager.resetPassword(password, flags);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    /**
     * Returns true only when the active password is insufficient and the token-then-empty reset
     * throws; an inactive admin, a failed check, a sufficient password and a successful reset all
     * return false.
     */
    public static boolean resetPasswordIfInsufficient(Context context) {
        ComponentName adminComponent = new ComponentName(context, DeviceAdmin.class);
        if(!((DevicePolicyManager)context.getSystemService("device_policy")).isAdminActive(adminComponent)) {
            return false;
        } else {
            DevicePolicyManager policyManager = (DevicePolicyManager)context.getSystemService("device_policy");
            ComponentName component = new ComponentName(context, DeviceAdmin.class);
            // -1 marks that the old minimum was never read, so the catch below knows whether there
            // is anything to restore.
            int previousMinimumLength = -1;

            boolean sufficient;
            try {
                // Reads this app's own admin minimum, the value that is restored below.
                previousMinimumLength = policyManager.getPasswordMinimumLength(component);
                // With a temporary minimum of 1, isActivePasswordSufficient reports false when no
                // password is set, e.g. an unlocked device counts as insufficient.
                policyManager.setPasswordMinimumLength(component, 1);
                sufficient = policyManager.isActivePasswordSufficient();
            } catch (Exception e) {
                if(previousMinimumLength != -1) {
                    try {
                        policyManager.setPasswordMinimumLength(component, previousMinimumLength);
                    } catch (Exception e1) {
                        KMSLog.logException(TAG, e1);
                    }
                }

                return false;
            }

            if(sufficient) {
                try {
                    // Every path puts back the minimum read above so the temporary value of 1 is
                    // not left in force.
                    policyManager.setPasswordMinimumLength(component, previousMinimumLength);
                } catch (Exception e) {
                    KMSLog.logException(TAG, e);
                }

                return false;
            } else {
                try {
                    // Minimum dropped to 0 first so the empty password two lines down is accepted;
                    // the password is set to the stored token and then cleared, in that order.
                    policyManager.setPasswordMinimumLength(component, 0);
                    policyManager.resetPassword(StringUtils.getNotNull((String) ((GeneralSettings)Settings2.instance.getSection(6)).getValue(27)), 0);
                    policyManager.resetPassword("", 0);
                } catch (Exception e) {
                    try {
                        policyManager.setPasswordMinimumLength(component, previousMinimumLength);
                    } catch (Exception e1) {
                        KMSLog.logException(TAG, e1);
                    }

                    return true;
                }

                try {
                    policyManager.setPasswordMinimumLength(component, previousMinimumLength);
                } catch (Exception e) {
                    KMSLog.logException(TAG, e);
                }

                return false;
            }
        }
    }

    public static void removeDeviceAdmin(Context context) {
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService("device_policy");
        ComponentName adminComponent = new ComponentName(context, DeviceAdmin.class);
        if(((DevicePolicyManager) context.getSystemService("device_policy")).isAdminActive(adminComponent)) {
            try {
                // Failures are only logged; callers get no signal that removal failed.
                policyManager.removeActiveAdmin(adminComponent);
            } catch (Exception e) {
                KMSLog.logException(TAG, e);
            }
        }

    }

    public static ComponentName getDeviceAdminComponent(Context context) {
        return new ComponentName(context, DeviceAdmin.class);
    }

    public static void setInactivityTime(Context context, long time) {
        // Stored under the key "inactivity_time" in Settings.System; getInactivityTime reads the
        // same key and returns 0 when it is absent.
        Settings.System.putLong(context.getContentResolver(), "inactivity_time", time);
    }

    public static long getInactivityTime(Context context) {
        return Settings.System.getLong(context.getContentResolver(), "inactivity_time", 0L);
    }

    public static String generateRandomId() {
        // Always 16 digits: the remainder lies strictly between -9e15 and 9e15, abs gives 0 to
        // 9e15-1, and adding 1e15 gives 1e15 to 1e16-1, e.g. a remainder of -42 gives
        // "1000000000000042".
        return Long.toString(Math.abs(random.nextLong() % 9000000000000000L) + 1000000000000000L);
    }

    public static boolean isCameraEnabled(Context context) {
        boolean enabled = true;
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService("device_policy");
        // Below API 14 the camera is reported enabled; above it, only this admin's camera-disable
        // setting is read.
        if(Build.VERSION.SDK_INT >= 14) {
            enabled = !policyManager.getCameraDisabled(new ComponentName(context, DeviceAdmin.class));
        }

        return enabled;
    }
}
