/*
 * Schedules, checks and cancels alarms that wake this broadcast receiver, and routes each received
 * alarm by its action. The static helpers build an explicit intent for this receiver with a given
 * action. They wrap it in a pending intent with request code 0, then either register it with
 * AlarmManager or hand auto-restart and, from API 24, auto-update to JobSchedulerService. The
 * autoUpdate setting gates the repeating schedules. onReceive handles five fixed actions itself
 * and passes any other action to each entry of the handler list.
 */
package com.norsavia;

import app.alarm.AlarmHandler;
import app.storage.StorageUtils;
import app.updater.UpdateStarter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrarex.components.statistics.AgreementManager;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.settings.Settings2;

import java.util.ArrayList;
import java.util.Iterator;

@NotObfuscated
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Package-private, unlike the other actions. Only getIntentAlarmAgreementManager and onReceive
     * use it.
     */
    static final String ACTION_ALARM_AGREEMENT_MANAGER = "com.norsavia.ACTION_ALARM_AGREEMENT_MANAGER";
    public static final String ACTION_ALARM_AUTORESTART = "com.norsavia.ACTION_ALARM_AUTORESTART";
    public static final String ACTION_ALARM_AUTOUPDATE = "com.norsavia.ACTION_ALARM_AUTOUPDATE";
    public static final String ACTION_ALARM_SERVICE_RESTART = "com.norsavia.ACTION_ALARM_SERVICE_RESTART";
    public static final String ACTION_ALARM_HEALTHCARE = "com.norsavia.ACTION_ALARM_HEALTHCARE";

    /**
     * Filled once per receiver instance in the order 0, 3, 2, 4, 1. onReceive visits the handlers
     * in that order.
     */
    public final ArrayList handlers;
    /**
     * stopAlarms cancels only these two actions. Alarms for the agreement, healthcare,
     * service-restart and popularity actions stay scheduled.
     */
    public static final String[] ACTIONS = {ACTION_ALARM_AUTORESTART, ACTION_ALARM_AUTOUPDATE};

    public AlarmReceiver() {
        ArrayList handlers = new ArrayList();
        this.handlers = handlers;
        handlers.add(new AlarmHandler(0));
        handlers.add(new AlarmHandler(3));
        handlers.add(new AlarmHandler(2));
        handlers.add(new AlarmHandler(4));
        handlers.add(new AlarmHandler(1));
    }

    /**
     * The request code is always 0, so pending intents are distinguished only by their intent,
     * that is, the action and this receiver. From API 23 on, FLAG_IMMUTABLE is added to
     * the caller's flags.
     */
    public static PendingIntent getBroadcastPendingIntent(Context context, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags);
    }

    /**
     * Auto-restart runs as a job, so it is cancelled through JobSchedulerService. For other
     * actions, both cancels are needed: AlarmManager.cancel drops the scheduled alarm, and
     * PendingIntent.cancel removes the token so that isAlarmSet reports false afterwards.
     */
    public static void cancelSpecificAlarm(Context context, Intent intent) {
        if (ACTION_ALARM_AUTORESTART.equals(intent.getAction())) {
            JobSchedulerService.cancelAutoRestartJob(context);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // FLAG_NO_CREATE returns null when nothing is scheduled, so cancelling never
        // creates a pending intent.
        PendingIntent broadcastPendingIntent = getBroadcastPendingIntent(context, intent, PendingIntent.FLAG_NO_CREATE);
        if (broadcastPendingIntent != null) {
            if (alarmManager != null) {
                alarmManager.cancel(broadcastPendingIntent);
            }
            broadcastPendingIntent.cancel();
        }
    }

    /**
     * Pending intents are matched on action and component, not extras. With the request code fixed
     * at 0, each action maps to exactly one pending intent.
     */
    public static Intent getIntent(Context context, String action) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        return intent;
    }

    public static Intent getIntentAlarmAgreementManager(Context context) {
        return getIntent(context, ACTION_ALARM_AGREEMENT_MANAGER);
    }

    public static Intent getIntentAlarmRestart(Context context) {
        return getIntent(context, ACTION_ALARM_AUTORESTART);
    }

    public static Intent getIntentAlarmHealthcare(Context context) {
        return getIntent(context, ACTION_ALARM_HEALTHCARE);
    }

    public static Intent getIntentAlarmPopularity(Context context) {
        return getIntent(context, AlarmHandler.ACTION_POPULARITY);
    }

    public static Intent getIntentAutoUpdate(Context context) {
        return getIntent(context, ACTION_ALARM_AUTOUPDATE);
    }

    public static Intent getRestartServiceIntent(Context context) {
        return getIntent(context, ACTION_ALARM_SERVICE_RESTART);
    }

    /**
     * The result is true whenever a matching pending intent still exists, whether or not an alarm
     * is currently registered for it.
     */
    public static boolean isAlarmSet(Context context, Intent intent) {
        return getBroadcastPendingIntent(context, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Both repeating schedulers below check this, but scheduleBroadcast does not.
     */
    public static boolean isEnabled() {
        return Settings2.getInstance().autoUpdate;
    }

    /**
     * For the auto-restart action only intervalMillis reaches the job, and triggerAtMillis is
     * ignored. Any other action becomes a repeating RTC_WAKEUP broadcast. The result is false when
     * the setting is off.
     */
    public static boolean scheduleAutoRestartAlarm(Context context, long triggerAtMillis, long intervalMillis, Intent intent) {
        if (!isEnabled()) {
            return false;
        }
        if (ACTION_ALARM_AUTORESTART.equals(intent.getAction())) {
            return JobSchedulerService.scheduleAutoRestartJob(context, intervalMillis);
        }
        return scheduleRepeatingBroadcast(context, triggerAtMillis, intervalMillis, intent);
    }

    /**
     * The two test flags are checked before the setting, so either one suppresses scheduling. From
     * API 24 a job with the interval is used; below that, a repeating broadcast starting at
     * triggerAtMillis.
     */
    public static boolean scheduleAutoUpdate(Context context, long triggerAtMillis, long intervalMillis) {
        if (NorsaViaConfigurator.getKashellTest()) {
            return false;
        }
        if (NorsaViaConfigurator.getIntegrationTest()) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return JobSchedulerService.scheduleAutoupdateJob(context, intervalMillis);
        }
        return scheduleRepeatingBroadcast(context, triggerAtMillis, intervalMillis, getIntentAutoUpdate(context));
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public static void scheduleBroadcast(Context context, long triggerAtMillis, Intent intent) {
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and updates its extras.
        // RTC_WAKEUP alarms take triggerAtMillis as wall-clock time.
        PendingIntent broadcastPendingIntent = getBroadcastPendingIntent(context, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (alarmManager == null) {
            return;
        }
        // Above API 30 only an inexact alarm is set
        boolean inexact = Build.VERSION.SDK_INT > Build.VERSION_CODES.R;
        if (inexact) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, broadcastPendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, broadcastPendingIntent);
        }
        if (inexact) {
            intent.toString();
        }
    }

    /**
     * An existing schedule is never replaced. For example, after an hourly alarm is set, a call
     * with a two-hour interval returns false and the alarm keeps firing hourly. To change the
     * interval, call cancelSpecificAlarm first.
     */
    public static boolean scheduleRepeatingBroadcast(Context context, long triggerAtMillis, long intervalMillis, Intent intent) {
        if (!isEnabled()) {
            return false;
        }
        if (isAlarmSet(context, intent)) {
            return false;
        }
        PendingIntent broadcastPendingIntent = getBroadcastPendingIntent(context, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, broadcastPendingIntent);
            return true;
        }
        return false;
    }

    /**
     * AlarmManager may be null here; the pending intents are still cancelled in that case. Of the
     * jobs, only the auto-restart job is cancelled.
     */
    public static void stopAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        for (String action : ACTIONS) {
            PendingIntent broadcastPendingIntent = getBroadcastPendingIntent(context, getIntent(context, action), PendingIntent.FLAG_NO_CREATE);
            if (broadcastPendingIntent != null) {
                if (alarmManager != null) {
                    alarmManager.cancel(broadcastPendingIntent);
                }
                broadcastPendingIntent.cancel();
            }
        }
        JobSchedulerService.cancelAutoRestartJob(context);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ALARM_AUTORESTART.equals(action)) {
            // SdkService is started only while NorsaViaImpl is not yet initialized and
            // StorageUtils reports the service. In every other case the alarm is ignored.
            if (!NorsaViaImpl.getInstance().initialized && StorageUtils.hasSdkService(context)) {
                SdkService.start(context);
                return;
            }
            return;
        }
        // The start call on the UpdateStarter from its executor holder receives null.
        if (ACTION_ALARM_AUTOUPDATE.equals(action)) {
            ((UpdateStarter) UpdateStarter.executor.get()).start(null);
            return;
        }
        if (ACTION_ALARM_AGREEMENT_MANAGER.equals(action)) {
            // When secondaryStatistics is null, the alarm is dropped.
            AgreementManager agreementManager = (AgreementManager) app.core2.AgreementManager.getInstance().secondaryStatistics;
            if (agreementManager != null) {
                // The pending flag is set before checkTask is submitted, so it is already true
                // when the task runs on the executor.
                agreementManager.pending.set(true);
                agreementManager.executor.execute(agreementManager.checkTask);
                return;
            }
            return;
        }
        if (ACTION_ALARM_HEALTHCARE.equals(action)) {
            com.norsavia.healthcare.RestartChecker.checkProcessAlarm(context);
            return;
        }
        // Consumed without work, so it does not reach the handlers.
        if (ACTION_ALARM_SERVICE_RESTART.equals(action)) {
            return;
        }
        // The action from getIntentAlarmPopularity and any other unmatched action end up here.
        // Every handler is called with the same context and intent.
        Iterator it = this.handlers.iterator();
        while (it.hasNext()) {
            ((AlarmHandler) it.next()).handle(context, intent);
        }
    }
}
