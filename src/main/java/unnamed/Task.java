package unnamed;

/**
 * Runnable task interface.
 */
public interface Task {
    /**
     * Execute the task.
     */
    int execute();

    /**
     * Cancel currently executing task.
     */
    void cancel();

    /**
     * Task can be canceled.
     */
    boolean canCancel();
}
