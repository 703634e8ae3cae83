package app.jobs;

import android.app.job.JobParameters;
import android.content.Context;

import com.norsavia.impl.NorsaViaImpl;


import app.antivirus3.LockerReportsTracker;

import app.install.V3SettingsTransform;

import app.util3.RunnableTask;

// * JobTask - dispatch target for JobService callbacks
// * Runs the work of a started job according to its job type
public final class JobTask {

    private static final int TYPE_UDS_CLEANUP = 0;
    private static final int TYPE_SETTINGS_SYNC = 2;
    private static final int TYPE_SDK_HEARTBEAT = 3;

    public final int jobType;

    // * Constructor - job type for dispatch
    public JobTask(int type) {
        this.jobType = type;
    }

    // * Start job - dispatches based on job type
    // * Returns true only when the work continues on a new thread
    public final boolean onStartJob(Context context, JobParameters params) {
        int type = this.jobType;
        int jobId = params.getJobId();
        // Inline jobs leave this false, which tells the scheduler the work is finished when this
        // method returns.
        boolean handled = false;

        switch (type) {
            case TYPE_UDS_CLEANUP:
                // Each type acts only for its matching job id. Any other id on that type returns
                // false without doing work.
                if (jobId == 4) {
                    LockerReportsTracker.scheduleUdsCleanup(context);
                }
                return handled;
            case 1:
                // No work for this job type
                return handled;
            case TYPE_SETTINGS_SYNC:
                if (jobId == 6) {
                    V3SettingsTransform.apply();
                }
                return handled;
            case TYPE_SDK_HEARTBEAT:
                if (jobId == 10) {
                    NorsaViaImpl sdk = NorsaViaImpl.getInstance();
                    boolean isActive = sdk.initialized;
                }
                break;
            default:
                // Any other type runs task 4 on a new thread for job id 7. It returns true so the
                // job stays open while that thread runs.
                if (jobId == 7) {
                    new Thread(new RunnableTask(4)).start();
                    handled = true;
                }
                break;
        }

        return handled;
    }
}
