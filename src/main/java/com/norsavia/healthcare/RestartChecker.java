/*
 * Decides whether to send an autostart-issue report and keeps the saved timestamps current. The
 * constructor may schedule a repeating ten-minute alarm broadcast. Each alarm handled through
 * checkProcessAlarm stores fresh elapsed-realtime and wall-clock stamps. At the next construction,
 * a saved wall-clock stamp that is at least fifteen minutes old leads to a report, sent at most
 * once per five days. Settings is the shared state: every path writes its stamps and calls save().
 */
package com.norsavia.healthcare;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorrarex.components.healthcare.HealthcareReportManager;
import com.norsavia.AlarmReceiver;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.SdkAppHelper;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;
import com.norsavia.shared.Dbg;

public class RestartChecker {


    // timeout, specifying time between check should be performed, so we do not need to check every time
    private static final String TAG = RestartChecker.class.getSimpleName();
    private static final long REPEAT_TIME_MS = 10 * 60 * 1000L;                 // 10 min
    /**
     * Extra slack added to REPEAT_TIME_MS, so the saved stamp must be at least 10 + 5 = 15 minutes
     * old before a report is sent.
     */
    private static final long DELTA = 5L * 60 * 1000L;
    private static final long SEND_STATISTIC_INTERVAL = 5L * 24 * 60 * 60 * 1000L;    // 5 days

    /**
     * Volatile, so the double-checked lock in getInstance never sees a half-built object.
     */
    private static volatile RestartChecker sSelf;

    private final long mSendStatDelay;

    /**
     * Throws RuntimeException when AlarmReceiver is missing from the manifest. The alarm is
     * scheduled only once the SDK has existed longer than the configured start period; for
     * example, with a 7-day period and a first start 3 days ago, no alarm is set. checkAndInit
     * runs on every construction.
     */
    public RestartChecker(Context context, Settings settings) {

        if (!SdkAppHelper.isReceiverDefined(context, AlarmReceiver.class)) {
            throw new RuntimeException(AlarmReceiver.class.getName()
                    + " should be registered in AndroidManifest.xml");
        }

        long sdkLifetime = System.currentTimeMillis() - settings.getSdkFirstStartTime();
        mSendStatDelay = CustomizationConfig.getInstance().getHealthcareStatisticStartPeriodMs();
        if (sdkLifetime > mSendStatDelay) {
            setAlarm(context);
        }

        checkAndInit(settings);
    }

    private void checkAndInit(Settings settings) {
        long currentTimeElapsedRealTime = SystemClock.elapsedRealtime();
        long currentTime = System.currentTimeMillis();

        if (settings.getMonitorAutostart()) {

            // All four must hold: uptime over 10 minutes, saved stamp at least 15 minutes old, SDK
            // older than the start period, and last report over five days ago. Example: uptime 1
            // hour, stamp 20 minutes old, last report 6 days ago gives a report.
            if (currentTimeElapsedRealTime > REPEAT_TIME_MS
                    && currentTime - settings.getCurrentTimeMillis() >= REPEAT_TIME_MS + DELTA
                    && (currentTime - settings.getSdkFirstStartTime()) > mSendStatDelay
                    && (currentTime - settings.getHealthcareAutostartStatisticLastSendingTime()) > SEND_STATISTIC_INTERVAL) {

                HealthcareReportManager manager = new HealthcareReportManager();
                manager.reportAutostartIssue();
                // This value is saved by updateSettings below and enforces the five-day limit on
                // later checks.
                settings.setHealthcareAutostartStatisticLastSendingTime(currentTime);

            }
            // Stamps are refreshed whether or not a report was sent, so the next check measures
            // from now.
            updateSettings(settings, false);

        } else {
            // With autostart off, the flag is switched on and nothing is reported this time; later
            // constructions do the full check.
            updateSettings(settings, true);
        }

    }

    /**
     * @return true if program alarm were handled, otherwise false - it will be 
     * some time later
     */
    public static boolean checkProcessAlarm(Context context) {
        if (!NorsaViaImpl.getInstance().isInitialized()) {
            Dbg.d(TAG, "Can't process alarm because initialization is not completed, will process later");
            return false;
        }

        Settings settings = SettingsStorage.getSettings();
        updateSettings(settings, false);

        return true;
    }

    /**
     * Only the first call's arguments are used; later calls return the same instance and ignore
     * theirs.
     */
    public static RestartChecker getInstance(Context context, Settings settings) {
        RestartChecker checker = sSelf;
        if (null == checker) {
            synchronized (RestartChecker.class) {
                checker = sSelf;
                if (null == checker) {
                    checker = new RestartChecker(context, settings);
                    sSelf = checker;
                }
            }
        }
        return checker;
    }

    private static void setAlarm(Context context) {
        Intent intent = AlarmReceiver.getIntentAlarmHealthcare(context);
        // The first broadcast is one period from now, then every 10 minutes.
        AlarmReceiver.scheduleRepeatingBroadcast(context,
                                                 System.currentTimeMillis() + REPEAT_TIME_MS,
                                                 REPEAT_TIME_MS, intent);
    }

    private static void updateSettings(Settings settings, boolean needUpdateAutostart) {
        settings.setElapsedRealtime(SystemClock.elapsedRealtime());
        settings.setCurrentTimeMillis(System.currentTimeMillis());
        if (needUpdateAutostart) {
            settings.setMonitorAutostart(true);
        }
        settings.save();
    }

}
