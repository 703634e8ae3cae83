package app.job;

/**
 * Told when a scheduled job has done its work, so the job service can be released.
 */
public interface JobFinishCallback {
    void finishJob();
}
