package unnamed;

/**
 * License worker task runner.
 */
public final class TaskRunner implements Task {
    /**
     * Inner task.
     */
    private BaseLicenseTask task;

    /**
     * Constructor.
     *
     * @param task inner task.
     */
    public TaskRunner(BaseLicenseTask task) {
        this.task = task;
    }

    /**
     * Execute the task.
     *
     * @return result code.
     */
    @Override
    public final int execute() {
        // 0 after the inner task runs, -1 when there is none.
        int res;
        if (task != null) {
            task.execute();
            res = 0;
        } else {
            res = -1;
        }
        return res;
    }

    /**
     * Cancel does nothing and canCancel is false, so the worker's cancel after a failure has no
     * effect here.
     */
    @Override
    public final void cancel() {}

    /**
     * Task can be canceled.
     */
    @Override
    public final boolean canCancel() {
        return false;
    }
}
