// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the job service side of the upload job, which tells the system when a job is done.
package Y1;

import android.app.job.JobParameters;
import android.app.job.JobService;

public final class Q0_2 {
    public final JobService service;

    public Q0_2(JobService service) {
        this.service = service;
    }

    /** Reports the job as finished, with no reschedule. */
    public void j(JobParameters params) {
        service.jobFinished(params, false);
    }
}
