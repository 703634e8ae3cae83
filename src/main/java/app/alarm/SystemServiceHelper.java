/*
 * Static one-call wrappers over Android system services, each forwarding its arguments and, where
 * needed, a fixed constant; none holds state. AlarmTask uses setPriorityInterruptions.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.StrictMode;
import android.os.UserManager;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

import com.evvania.permissions.PermissionsRequestFragment;

public abstract class SystemServiceHelper {

    public static Object getCameraService(Context context) {
        return context.getSystemService(CameraManager.class);
    }

    public static int checkUpdateStatsPermission(Context context) {
        // Manifest.permission.UPDATE_DEVICE_STATS
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    public static Object getUserManager(Context context) {
        return context.getSystemService(UserManager.class);
    }

    public static void scheduleExactAlarm(AlarmManager alarmManager, long at, PendingIntent pendingIntent) {
        // at is in wall-clock milliseconds; RTC_WAKEUP wakes the device, and the AllowWhileIdle
        // variant also fires in Doze.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pendingIntent);
    }

    public static void setPriorityInterruptions(NotificationManager notificationManager) {
        // INTERRUPTION_FILTER_ALL lets every interruption through, which is how AlarmTask lifts Do
        // Not Disturb; the call needs notification policy access.
        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
    }

    public static void setPermissionGrant(DevicePolicyManager dpm, ComponentName component, String packageName, String permission) {
        // Always grants; this helper offers no way to deny or reset a grant.
        dpm.setPermissionGrantState(component, packageName, permission, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
    }

    public static void applyStatusBarDisabled(DevicePolicyManager dpm, ComponentName adminComponent, boolean disableStatusBar) {
        dpm.setStatusBarDisabled(adminComponent, disableStatusBar);
    }

    public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static void setTextDirectionHeuristic(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }

    public static void requestPermissionsFor(PermissionsRequestFragment context, String[] permissions) {
        // Always uses request code 0, so results from separate calls cannot be told apart by their
        // code.
        context.requestPermissions(permissions, 0);
    }
}
