/*
 * Sends a periodic popularity statistic built from the installed applications' APK paths plus
 * package records stored in settings, and keeps a repeating alarm armed for the next send. init
 * runs once: it checks manifest requirements, then either cleans missed packages or processes them
 * and tries an immediate send. checkProcessAlarm is the shared entry point for startup and alarm
 * delivery. Sending runs on a low-priority background thread under a wake lock, then clears the
 * stored records, records the send time and re-arms the alarm.
 */
package com.norsavia.popularity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.dorrarex.components.statistics.popularity.Wlips;
import com.dorrarex.components.utils.SharedUtils;
import com.norsavia.AlarmReceiver;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.SdkAppHelper;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;
import com.evvania.ksn.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PopularityManager {
    private final static String POPULARITY_WAKELOCK_TAG = "com.norsavia.popularity_tag";

    /**
     * Delay added to the alarm start time
     */
    private static final int PROCESSING_DELAY = 2000;

    /**
     * Assigned only by init, which rejects a second call.
     */
    private static volatile PopularityManager sSelf;

    /**
     * Sends popularity statistic if the sending period has passed
     *
     * @return true in case sending popularity statistic was started (even if sending fails)
     * and false otherwise
     */
    public static boolean checkProcessAlarm(final Context context) {
        boolean processed = false;
        // Returning false here lets the constructor fall back to scheduling an alarm instead of
        // sending.
        if (!NorsaViaImpl.getInstance().isInitialized()) {
            Log.i("NORSAVIA", "Can't process alarm because initialization is not completed, will process later");
        } else {
            final Settings settings = SettingsStorage.getSettings();
            final long currentTime = System.currentTimeMillis();
            final long timeoutWlips = currentTime - settings.getWlipsStatisticLastSendingTime();
            final long timeoutFromFirstStart = currentTime - settings.getSdkFirstStartTime();

            // Both conditions are needed: the send period must have passed since the last send,
            // and the start period must have passed since the SDK first started. With a 24 h
            // period and a last send 25 h ago, the first condition holds.
            if ((timeoutWlips >= CustomizationConfig.getInstance().getFilePopularityStatisticSendTimeMs()) && (timeoutFromFirstStart > CustomizationConfig.getInstance().getWlipsStartPeriodMs())) {
                /*
                 * Send popularity statistic info
                 */

                sendWlips(context, settings);
                // True once the sender thread is started, whatever the send's outcome.
                processed = true;
            } else if (timeoutWlips < 0) {
                //last sending time is in the future, reset it
                settings.setWlipsStatisticLastSendingTime(System.currentTimeMillis());
                settings.save();
            }
        }
        return processed;
    }

    public static List<WlipsAppInfo> getAddedPackages(final Settings settings) {
        final List<WlipsAppInfo> addedPackages = new ArrayList<WlipsAppInfo>();
        final byte[] addedPackagesSetting = settings.getAddedPackages();
        if (addedPackagesSetting == null) {
            return addedPackages;
        }
        // The blob must split into whole fixed-size records, so a length of three records yields
        // three entries and any remainder is rejected.
        if (addedPackagesSetting.length % WlipsAppInfo.WLIPS_DATA_SIZE != 0) {
            throw new RuntimeException("Data corrupted");
        }
        int i = 0;
        while (i < addedPackagesSetting.length) {
            addedPackages.add(new WlipsAppInfo(Arrays.copyOfRange(addedPackagesSetting, i, i + WlipsAppInfo.WLIPS_DATA_SIZE)));
            i += WlipsAppInfo.WLIPS_DATA_SIZE;
        }
        return addedPackages;
    }

    public static void init(final Context context, final Settings settings) {
        // There is no reset, so a failed constructor leaves sSelf null and init may be called
        // again.
        if (sSelf != null) {
            throw new IllegalStateException("Already inited");
        }
        sSelf = new PopularityManager(context, settings);
    }

    private static void sendWlips(final Context context, final Settings settings) {
        // Taken before the thread starts, so the device stays awake until the thread releases it.
        final PowerManager.WakeLock wakeLock = SharedUtils.tryToAcquireWakeLock(context, POPULARITY_WAKELOCK_TAG);

        Thread wlipsSender = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<WlipsAppInfo> removedPackages = getAddedPackages(settings);
                    PackageManager packageManager = context.getPackageManager();
                    Wlips wlips = new Wlips(ServiceLocator.getInstance().getNativePointer());
                    List<PackageInfo> packages;
                    try {
                        packages = packageManager.getInstalledPackages(0);
                    } catch(Exception e) {
                        // Settings are left untouched, so the stored records and the old send time
                        // survive and the next alarm retries.
                        setAlarm(context, settings);
                        SharedUtils.tryToReleaseWakeLock(wakeLock);
                        return;
                    }
                    for (PackageInfo pack : packages) {
                        if (pack == null){
                            continue;
                        }
                        // Null entries are skipped. Installed packages are identified by APK path,
                        // while the stored records below are identified by their two hashes.
                        wlips.addApplication(pack.applicationInfo.sourceDir);
                    }
                    for (WlipsAppInfo appInfo : removedPackages) {
                        wlips.addApplication(appInfo.getApkMd5(), appInfo.getDexMd5());
                    }
                    // A failed send is only logged; the cleanup below still clears the stored
                    // records and resets the timer.
                    boolean result = wlips.sendAndRelease();
                    if (!result) {
                        Log.e("NORSAVIA", "Failed to send WLIPS");
                    }
                } catch (final UnsatisfiedLinkError e) {
                    // Swallowed only on API 16. Elsewhere it is rethrown, which ends the thread
                    // before the cleanup and wake-lock release below.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                        Log.e("NORSAVIA", "Failed to send WLIPS - Android 4.1 UnsatisfiedLinkError");
                    } else {
                        throw e;
                    }
                }

                /*
                 * Cleanup stored application list,
                 * set sending time statistic and save it
                 */
                settings.setAddedPackages(null);
                settings.setWlipsStatisticLastSendingTime(System.currentTimeMillis());
                settings.save();
                // Re-armed from the send time just stored, so the next trigger is one full period
                // plus the processing delay away.
                setAlarm(context, settings);
                SharedUtils.tryToReleaseWakeLock(wakeLock);
            }
        });
        wlipsSender.setName("SendWlips");
        // The send is background work and does not compete with the host app.
        wlipsSender.setPriority(Thread.MIN_PRIORITY);
        wlipsSender.start();
    }

    private static void setAlarm(final Context context, final Settings settings) {
        final long currentTime = System.currentTimeMillis() + PROCESSING_DELAY;
        final long timout = currentTime - settings.getWlipsStatisticLastSendingTime();
        final long period = CustomizationConfig.getInstance().getFilePopularityStatisticSendTimeMs();

        // The first trigger is now plus delay plus period, minus the elapsed time clamped to the
        // range 0 to period. With a 24 h period and a last send 10 h ago, it fires in 14 h plus 2
        // s. If the last send was over 24 h ago, it fires in 2 s. If the last send time is in the
        // future, it fires a full period away.
        AlarmReceiver.scheduleRepeatingBroadcast(context,
                currentTime + period -  (timout >= 0 ? timout > period ? period : timout : 0),
                period, AlarmReceiver.getIntentAlarmPopularity(context));
    }

    private PopularityManager(final Context context, final Settings settings) {

        // Both manifest checks throw before any work, so init never assigns sSelf on failure.
        if (!SdkAppHelper.isReceiverDefined(context, AlarmReceiver.class)) {
            throw new RuntimeException(AlarmReceiver.class.getName() + " should be registered in AndroidManifest.xml");
        }

        if (!SdkAppHelper.checkPermission(context, "android.permission.WAKE_LOCK")) {
            throw new RuntimeException("android.permission.WAKE_LOCK should be defined in AndroidManifest.xml");
        }

        // When the statistic is disabled, missed packages are only cleaned and no alarm is
        // scheduled.
        if (!CustomizationConfig.getInstance().isFilePopularityStatisticEnabled()) {
            AppsWatcher appsWatcher = new AppsWatcher();
            appsWatcher.cleanMissedPackages(context);
        } else {
            AppsWatcher appsWatcher = new AppsWatcher();
            appsWatcher.processMissedPackages(context);

            // If a send started, its thread schedules the alarm itself, so scheduling here only
            // covers the not-sent case.
            if (!checkProcessAlarm(context)) {
                setAlarm(context, settings);
            }
        }
    }

    private static final String TAG = PopularityManager.class.getSimpleName();
}
