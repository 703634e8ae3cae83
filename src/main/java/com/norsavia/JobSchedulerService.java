package com.norsavia;

import app.jobs.JobTask;
import app.util2.SharedState;
import app.storage.StorageUtils;
import app.updater.UpdateStarter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.impl.NorsaViaImpl;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Entry point for every job scheduled by this class. Ids 1, 2, 3 and 9 are handled in onStartJob,
 * and every other id goes to each JobTask in jobHandlers.
 */
@NotObfuscated
public class JobSchedulerService extends JobService {
    /**
     * JobScheduler replaces a pending job that has the same id, so each id here has to stay unique
     * within the app.
     */
    public static final int JOB_ID_AGREEMENT_MANAGER = 3;

    public static final long JOB_SCHEDULER_MIN_DELAY = 1;
    public static final long JOB_SCHEDULER_DELTA = 5000;

    public static final int JOB_ID_UDS_CLEANUP = 4;

    public static final int JOB_ID_SERVICE_RESTART         = 9;
    public static final int JOB_ID_LICENSE_CHECK           = 10;
    public static final int OFFLINE_BASES_UPDATE_JOB_ID    = 11;

    public final ArrayList<JobTask> jobHandlers;

    private static final int JOB_ID_AUTOUPDATE              = 2;
    private static final int JOB_ID_AUTORESTART             = 1;
    public static final int HARDWARE_ID_JOB_ID             = 6;
    public static final int LIN_STATISTICS_JOB_ID          = 7;
    public static final int FINGERPRINT_JOB_ID             = 8;
    public static final int KSN_UPDATE_JOB_ID              = 5;

    public JobSchedulerService() {
        // Each of these handlers receives every job whose id onStartJob does not handle itself.
        jobHandlers = new ArrayList<>(Arrays.asList(
                new JobTask(3),
                new JobTask(4),
                new JobTask(1),
                new JobTask(2),
                new JobTask(0)
        ));
    }

    public static boolean scheduleAutoRestartJob(Context context, long interval) {
        return scheduleRepeatingJob(context, interval, JOB_ID_AUTORESTART);
    }

    public static void cancelAutoRestartJob(Context context) {
        cancelJob(context, JOB_ID_AUTORESTART);
    }

    public static boolean scheduleAutoupdateJob(Context context, long intervalMillis) {
        return scheduleRepeatingJob(context, intervalMillis, JOB_ID_AUTOUPDATE);
    }

    public static void cancelAutoupdateJob(Context context) {
        cancelJob(context, JOB_ID_AUTOUPDATE);
    }

    public static void cancelJob(Context context, int jobId) {
        JobScheduler schedulerObj = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (schedulerObj != null) {
            schedulerObj.cancel(jobId);
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean scheduleRepeatingJob(Context context, long intervalMillis, int jobId) {
        JobScheduler schedulerObj = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (schedulerObj == null) {
            return false;
        }

        // Not to schedule a task that is already existing.
        for (JobInfo jobInfo : schedulerObj.getAllPendingJobs()) {
            if (jobInfo.getId() == jobId) {
                return false;
            }
        }

        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, JobSchedulerService.class))
                .setPeriodic(intervalMillis);

        // Persist will work only for the registered RECEIVE_BOOT_COMPLETED permission
        if (context.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            // A persisted job survives a reboot. JobScheduler rejects persisted jobs without this
            // permission, so the flag is only set when the permission is granted.
            builder.setPersisted(true);
        }

        JobInfo job = builder.build();

        try {
            final int result = schedulerObj.schedule(job);
            // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0).
            return result > 0;

        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    /**
     * One-shot job that runs no sooner than startDelay ms and no later than endDelay ms. Unlike
     * scheduleRepeatingJob, it replaces any pending job with the same id. A null context returns
     * false.
     */
    public static boolean scheduleJob(Context context, long startDelay, long endDelay, int jobId) {
        if (context == null) {
            return false;
        }

        JobScheduler schedulerObj = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (schedulerObj == null) {
            return false;
        }

        ComponentName serviceName = new ComponentName(context, JobSchedulerService.class);
        JobInfo job = new JobInfo.Builder(jobId, serviceName)
                .setMinimumLatency(startDelay)
                .setOverrideDeadline(endDelay)
                .build();

        try {
            final int result = schedulerObj.schedule(job);
            return result > 0;

        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning false means the work is finished. Only the autoupdate case can return true,
        // which keeps the job running until jobFinished is called for these params.
        switch (params.getJobId()) {
            case JobSchedulerService.JOB_ID_AGREEMENT_MANAGER:
                final com.dorrarex.components.statistics.AgreementManager agreementManager = (com.dorrarex.components.statistics.AgreementManager) app.core2.AgreementManager.getInstance()
                        .secondaryStatistics;
                // The field is null when secondary statistics are not set up, and the job then
                // does nothing. pending is set before the check task is submitted.
                if(agreementManager != null) {
                    agreementManager.pending.set(true);
                    agreementManager.executor.execute(agreementManager.checkTask);
                }
                break;

            case JobSchedulerService.JOB_ID_AUTORESTART:
                // SdkService.start also ignores calls made while a start is already running.
                if (!NorsaViaImpl.getInstance().initialized && StorageUtils.hasSdkService(this)) {
                    SdkService.start(this);
                }
                break;

            case JobSchedulerService.JOB_ID_AUTOUPDATE:
                SharedState state = new SharedState(this, params);
                return ((UpdateStarter) UpdateStarter.executor.get()).start(state);

            // Scheduled by SdkService.onDestroy on API 24 and later. The job itself finishes
            // immediately.
            case JOB_ID_SERVICE_RESTART:
                // Nothing to do for this job.
                break;

            default:
                for (JobTask jobTask : jobHandlers) {
                    jobTask.onStartJob(getApplicationContext(), params);
                }
                break;
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false, so a stopped job is not rescheduled.
        return false;
    }
}
