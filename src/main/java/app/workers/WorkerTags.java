package app.workers;

/**
 * Log tags of the workers.
 */
public final class WorkerTags {
    /** The tag of the worker that runs its delegate once the delegate's constraints are met. */
    public static final String TAG = "WM-ConstraintTrkngWrkr";

    private WorkerTags() {
    }
}
