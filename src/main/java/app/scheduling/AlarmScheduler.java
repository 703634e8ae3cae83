package app.scheduling;

import android.content.Context;

import com.norsavia.JobSchedulerService;

/**
 * Schedules the next refresh of the hashed hardware ids as a one-shot job of the SDK's job
 * service.
 */
public final class AlarmScheduler {
    /** How late after the asked time the job may still run. */
    static final long WINDOW_MS = 60L * 60L * 1000L;

    private AlarmScheduler() {
    }

    /** Schedules the refresh for the given wall-clock time; a time already past runs it soon. */
    public static boolean schedule(Context context, long triggerAtMillis) {
        long delay = Math.max(0L, triggerAtMillis - System.currentTimeMillis());
        return JobSchedulerService.scheduleJob(context, delay, delay + WINDOW_MS, JobSchedulerService.HARDWARE_ID_JOB_ID);
    }
}
