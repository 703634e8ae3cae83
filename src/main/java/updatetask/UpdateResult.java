package updatetask;

import com.norsavia.updater.setup.UpdateStatusListener.UpdateStatus;

/**
 * How the last bases update ended, kept for the whole process.
 */
public final class UpdateResult {
    private static final UpdateResult INSTANCE = new UpdateResult();

    private volatile UpdateStatus status;

    private UpdateResult() {
    }

    public static UpdateResult getInstance() {
        return INSTANCE;
    }

    public void setStatus(UpdateStatus status) {
        this.status = status;
    }

    /** Null until an update has ended. */
    public UpdateStatus getStatus() {
        return status;
    }
}
