/*
 * Keeps agreement-acceptance records in a local table and sends the ones that are due through a
 * native statistics manager, then schedules the next wake-up. refresh checks connectivity first:
 * when connected it drops any waiting network listener and runs processAgreements, and when
 * offline it registers one NetworkStateHandler to retry later. processAgreements reads due records
 * while holding the database lock, sends them as one batch, then bumps or deletes each record and
 * picks a JobScheduler job or an alarm broadcast for the next run. Every direct database access
 * here synchronizes on the database object, and background work goes through one single-thread
 * executor.
 */
package com.dorrarex.components.statistics;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;

import app.savedstate.StatisticsConfig;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.norsavia.AlarmReceiver;
import com.norsavia.JobSchedulerService;
import com.norsavia.NetworkStateNotifierProvider;
import com.norsavia.SdkBase;
import com.norsavia.impl.NetworkStateNotifierBase;

import network.NetworkStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import agreements.AgreementRecord;
import agreements.NativeAgreementManager;
import agreements.NetworkStateHandler;
import agreements.ProcessAgreementsTask;


import storage.AgreementDatabase;

public final class AgreementManager implements AgreementStatistics {
    public final StatisticsConfig config;
    public final AgreementDatabase database;
    /**
     * Single thread, so the check task and ProcessAgreementsTask run one at a time in submission
     * order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final NativeAgreementManager nativeManager;
    /**
     * Volatile because refresh can set or clear it from different threads; non-null means a
     * listener is registered and waiting for connectivity.
     */
    public volatile NetworkStateListener networkListener;
    public final app.core2.AgreementManager settings;
    /**
     * Holds the last next-run time that was scheduled, so a run that sent records and got the same
     * time back does not schedule again.
     */
    public long lastScheduledTime;
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public final AgreementCheckTask checkTask = new AgreementCheckTask(this, 1);

    /**
     * Any state other than Disconnected counts as online.
     */
    public static void refresh(AgreementManager agreementManager) {
        NetworkStateNotifierBase notifier = NetworkStateNotifierProvider.getInstance().getNetworkStateNotifier();
        if (notifier.getNetworkState() != NetworkStateNotifierInterface.NetworkState.Disconnected) {
            if (agreementManager.networkListener != null) {
                notifier.removeListener(agreementManager.networkListener);
                agreementManager.networkListener = null;
            }
            try {
                agreementManager.processAgreements();
            } catch (Exception e) {
                // Only SQL failures close the shared connection, under the same lock the queries
                // use; any other exception is swallowed with no cleanup.
                if (e instanceof SQLException) {
                    AgreementDatabase database = agreementManager.database;
                    synchronized (database) {
                        SQLiteDatabase connection = (SQLiteDatabase) database.connection;
                        if (connection != null) {
                            connection.close();
                            database.connection = null;
                        }
                    }
                }
            }
        } else if (agreementManager.networkListener == null) {
            agreementManager.networkListener = new NetworkStateHandler(agreementManager, 0);
            notifier.addListener(agreementManager.networkListener);
        }
    }

    public final void processAgreements() {
        List<AgreementRecord> urgentRecords = null;
        // Looks ahead a tenth of longPeriod, so records due soon go in this batch; for example,
        // longPeriod 600000 ms widens the window by 60000 ms.
        long urgentThreshold = System.currentTimeMillis() + this.config.longPeriod / 10;
        synchronized (this.database) {
            Cursor cursor = null;
            try {
                cursor = this.database.openDatabase().query("AGRT",
                        new String[]{"ID", "AGRT", "VRSN", "ACPT", "FMT", "LST", "RC"}, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    long lastSent = cursor.getLong(5);
                    int attemptCount = cursor.getInt(6);
                    // Records never sent before are always included.
                    if (attemptCount == 0) {
                        if (urgentRecords == null) {
                            urgentRecords = new ArrayList<>();
                        }
                        urgentRecords.add(AgreementDatabase.readRecord(cursor, lastSent, attemptCount));
                    } else {
                        // The first retry waits shortPeriod and later ones longPeriod, both read
                        // from the database's config; for example, lastSent 1000, shortPeriod 500
                        // and threshold 1600 give 1500 <= 1600, so the record is included.
                        long resendInterval = attemptCount == 1
                                ? ((StatisticsConfig) database.config).shortPeriod
                                : ((StatisticsConfig) database.config).longPeriod;
                        if (lastSent + resendInterval <= urgentThreshold) {
                            if (urgentRecords == null) {
                                urgentRecords = new ArrayList<>();
                            }
                            urgentRecords.add(AgreementDatabase.readRecord(cursor, lastSent, attemptCount));
                        }
                    }
                }
            } catch (SQLiteFullException unused) {
                // Proceed with whatever records were read before the failure
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (urgentRecords != null) {
            // The native side is prepared once, given every selected record, then sent as one
            // batch.
            this.nativeManager.prepareStatistics();
            for (AgreementRecord record : urgentRecords) {
                this.nativeManager.registerAcceptance(record.agreement, record.version, record.accepted, record.timestamp);
            }
            boolean sendSuccess = false;
            // A thrown exception counts as a failed send.
            try {
                sendSuccess = this.nativeManager.sendStatistics();
            } catch (Exception unused2) {
            }
            // On failure the records are left unchanged and no next run is scheduled, so they stay
            // due.
            if (!sendSuccess) {
                return;
            }
            long sendTimestamp = System.currentTimeMillis();
            for (AgreementRecord record : urgentRecords) {
                // With maxRetries 3, a record whose count is 2 reaches 3 and is deleted; otherwise
                // it is saved with the new count and this send time.
                int retries = record.recurrenceCount + 1;
                if (retries >= config.maxRetries) {
                    database.deleteRecord(record.id);
                } else {
                    record.recurrenceCount = retries;
                    record.lastTime = sendTimestamp;
                    database.updateRecord(record);
                }
            }
        }
        long nextScheduleTime = database.queryNextTime();
        // A zero result skips scheduling and queues a ProcessAgreementsTask on the executor
        // instead.
        if (nextScheduleTime != 0) {
            // Reschedules when the time changed or when nothing was sent in this run.
            if (nextScheduleTime != lastScheduledTime || urgentRecords == null) {
                long now = System.currentTimeMillis();
                // Keeps the next run at least one second in the future.
                if (nextScheduleTime < now + 1000) {
                    nextScheduleTime = now + 1000;
                }
                lastScheduledTime = nextScheduleTime;
                settings.secondaryStatistics = this;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The delay is recomputed after the clamp, kept at no less than 1 ms, and
                    // given a 5000 ms window.
                    long delay = nextScheduleTime - System.currentTimeMillis();
                    if (delay <= 0) {
                        delay = 1;
                    }
                    JobSchedulerService.scheduleJob(SdkBase.getContext(), delay, delay + 5000, 3);
                    return;
                }
                // Below API 24 an alarm broadcast is set for the absolute time instead.
                Context context = SdkBase.getContext();
                Intent intent = AlarmReceiver.getIntentAlarmAgreementManager(context);
                AlarmReceiver.scheduleBroadcast(context, nextScheduleTime, intent);
                return;
            }
            return;
        }
        this.executor.execute(new ProcessAgreementsTask(this));
    }

    /**
     * Acts only when the state changes; enabling sets pending and queues checkTask, while
     * disabling only turns off the native manager.
     */
    public final void setEnabled(boolean enabled) {
        if (enabled != this.nativeManager.isEnabled()) {
            this.nativeManager.setEnabled(enabled);
            if (enabled) {
                this.pending.set(true);
                this.executor.execute(this.checkTask);
            }
        }
    }

    /**
     * Only stores the dependencies; nothing is read or scheduled until refresh or setEnabled is
     * called.
     */
    public AgreementManager(StatisticsConfig statisticsConfig, AgreementDatabase agreementDatabase, NativeAgreementManager nativeAgreementManager, app.core2.AgreementManager componentRegistry) {
        this.config = statisticsConfig;
        this.database = agreementDatabase;
        this.nativeManager = nativeAgreementManager;
        this.settings = componentRegistry;
    }
}
