package hardware;

import android.content.Context;

import com.norsavia.JobSchedulerService;

/**
 * Schedules the next collection of the hardware id as a one-shot job.
 */
public final class HardwareIdScheduler {
    private HardwareIdScheduler() {
    }

    /**
     * The job runs at the given wall-clock time, or at once when that time has passed. A pending
     * hardware id job is replaced.
     */
    public static boolean schedule(Context context, long atTimeMillis) {
        long delay = Math.max(0L, atTimeMillis - System.currentTimeMillis());
        return JobSchedulerService.scheduleJob(context, delay, delay, JobSchedulerService.HARDWARE_ID_JOB_ID);
    }
}
