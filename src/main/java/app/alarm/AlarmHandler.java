package app.alarm;

import android.content.Context;
import android.content.Intent;

import app.antivirus3.LockerReportsTracker;
import app.install.V3SettingsTransform;
import app.popularity.PopularityReporter;
import app.scheduler.CoreUtils;
import app.util3.RunnableTask;

/**
 * Runs the SDK's periodic work when its alarm broadcast arrives, on devices where the job
 * scheduler does not run it. Each handler owns one alarm action and ignores the others.
 */
public final class AlarmHandler {
    public static final String ACTION_UDS_CLEANUP = "com.norsavia.ACTION_ALARM_UDS_CLEANUP";
    public static final String ACTION_POPULARITY = "com.norsavia.ACTION_ALARM_POPULARITY";
    public static final String ACTION_LIN_STATISTICS = "com.norsavia.ACTION_ALARM_LIN_STATISTICS";
    public static final String ACTION_KSN_QUALITY = "com.norsavia.ACTION_ALARM_KSN_QUALITY";
    public static final String ACTION_SETTINGS_SYNC = "com.norsavia.ACTION_ALARM_SETTINGS_SYNC";

    public final int kind;

    public AlarmHandler(int kind) {
        this.kind = kind;
    }

    public String getAction() {
        switch (kind) {
            case 0:
                return ACTION_UDS_CLEANUP;
            case 1:
                return ACTION_POPULARITY;
            case 2:
                return ACTION_LIN_STATISTICS;
            case 3:
                return ACTION_KSN_QUALITY;
            default:
                return ACTION_SETTINGS_SYNC;
        }
    }

    public void handle(Context context, Intent intent) {
        if (!getAction().equals(intent.getAction())) {
            return;
        }
        switch (kind) {
            case 0:
                LockerReportsTracker.scheduleUdsCleanup(context);
                break;
            case 1:
                PopularityReporter.sendWlipsIfDue(context);
                break;
            case 2:
                CoreUtils.sendStatistics();
                break;
            case 3:
                // The statistics upload blocks on the network, so it runs on its own thread.
                new Thread(new RunnableTask(4)).start();
                break;
            default:
                V3SettingsTransform.apply();
                break;
        }
    }
}
