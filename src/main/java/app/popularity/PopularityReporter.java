/*
 * Decides when a WLIPS cloud statistics send is due, and either starts it or schedules a repeating
 * alarm for it. The constructor tries a send first and schedules the alarm only when no send
 * starts. Timing depends on the Settings2 singleton's startCount, used as the last-send time, and
 * its quotaLimit, together with the interval and start period from FilePopularityConfig. A due
 * send runs on a low-priority background thread that is handed a wake lock. Two static helpers
 * report whether a package has an active device admin and build a flag mask from the permissions
 * it requests.
 */
package app.popularity;

import app.dispatch.TaggedTask;
import app.storage.EncodedStrings;
import app.sdk.FilePopularityConfig;
import device.id.HardwareIds;

import com.norsavia.AlarmReceiver;
import com.norsavia.internal.cloudrequests.CloudRequestsConfigurator;
import com.norsavia.internal.cloudrequests.CloudStatisticType;
import com.norsavia.settings.Settings2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

public final class PopularityReporter {
    public static final int NO_FLAGS = 0;
    public static final long WLIPS_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);
    public final Context appContext;

    public PopularityReporter(Context context) {
        // The constructor fails at once unless the app holds WAKE_LOCK, because a due send
        // acquires a wake lock.
        if (context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") != 0) {
            throw new RuntimeException("android.permission.WAKE_LOCK should be defined in AndroidManifest.xml");
        }
        this.appContext = context;
        if (!sendWlipsIfDue(context)) {
            scheduleWlipsAlarm(context, Settings2.getInstance());
        }
    }

    public static boolean hasActiveAdminForPackage(Context context, String packageName) {
        boolean isActive = false;
        if (context != null) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
            if (activeAdmins != null) {
                // The empty loop stops at the first admin whose package matches. For admins [a, b]
                // and package b, i=0 leaves it false, and i=1 sets it true and ends the loop.
                for (int i = 0; i < activeAdmins.size() && !(isActive |= activeAdmins.get(i).getPackageName().equals(packageName)); i++) {
                }
            } else {
                // With no admin list, it asks whether the component built from the app context and
                // the package name is active.
                isActive = devicePolicyManager.isAdminActive(new ComponentName(context.getApplicationContext(), packageName));
            }
        }
        return isActive;
    }

    public static long getRequestedPermissionFlags(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        long flags = 0;
        if (packageManager != null) {
            try {
                String[] requestedPermissions = packageManager.getPackageInfo(packageName, 4096).requestedPermissions;
                long requestedFlags = 0;
                // ORs together the mapped value of each permission the package requests. Two
                // matches worth 1 and 4 give 5. An unknown package gives 0 through the empty
                // catch.
                for (Map.Entry<String, Long> entry : EncodedStrings.permissionFlags.entrySet()) {
                    String key = entry.getKey();
                    if (requestedPermissions != null && Arrays.asList(requestedPermissions).contains(key)) {
                        requestedFlags |= entry.getValue().longValue();
                    }
                }
                flags = requestedFlags;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return flags;
    }

    public static boolean sendWlipsIfDue(Context context) {
        if (!CloudRequestsConfigurator.getInstance().isAllowed(CloudStatisticType.WLIPS)) {
            return false;
        }
        Settings2 settings2 = Settings2.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        long sinceLastSend = currentTimeMillis - settings2.startCount;
        long sinceQuotaLimit = currentTimeMillis - settings2.quotaLimit;
        FilePopularityConfig filePopularityConfig = FilePopularityConfig.getInstance();
        long sendIntervalMillis = filePopularityConfig.getSendIntervalMillis();
        long startPeriod = filePopularityConfig.settings.getLong("wlips_start_period", 0L);
        // Sending is due once about 98.6% of both periods have passed
        if (sinceLastSend < sendIntervalMillis * 0.9859999995678663 || sinceQuotaLimit <= startPeriod * 0.9859999995678663) {
            // A negative gap means the clock moved back past the stored time. It is reset to now
            // so that later gaps are measured from a real point.
            if (sinceLastSend < 0) {
                if (settings2.startCount != currentTimeMillis) {
                    settings2.startCount = currentTimeMillis;
                    settings2.dirty = true;
                }
                settings2.flush();
            }
            return false;
        }
        // The send time is stamped and flushed before the thread starts. An immediate second call
        // then sees a gap near zero and returns false.
        if (settings2.startCount != currentTimeMillis) {
            settings2.startCount = currentTimeMillis;
            settings2.dirty = true;
        }
        settings2.flush();
        PowerManager.WakeLock acquireWakeLock = HardwareIds.acquireWakeLock(context, "com.norsavia.popularity_tag");
        // The wake lock is passed to the task rather than released here.
        Thread thread = new Thread(new TaggedTask(context, 23, settings2, acquireWakeLock));
        thread.setName("SendWlips");
        thread.setPriority(1);
        thread.start();
        return true;
    }

    public static void scheduleWlipsAlarm(Context context, Settings2 settings2) {
        long lastSend = settings2.startCount;
        // The first trigger is always at least two seconds from now.
        long firstTrigger = System.currentTimeMillis() + WLIPS_DELAY_MILLIS;
        long elapsed;
        if (lastSend > 0) {
            elapsed = firstTrigger - lastSend;
        } else {
            // With no recorded send, elapsed is 0, so the first alarm waits one full interval.
            elapsed = 0;
        }
        long sendIntervalMillis = FilePopularityConfig.getInstance().getSendIntervalMillis();
        // The time already elapsed since the last send, clamped to [0, interval], shortens the first wait
        AlarmReceiver.scheduleRepeatingBroadcast(context, firstTrigger + sendIntervalMillis - (elapsed >= 0 ? elapsed > sendIntervalMillis ? sendIntervalMillis : elapsed : 0L), sendIntervalMillis, AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_POPULARITY"));
    }
}
