package tasks;

import app.logging.Logger2;

/**
 * A task an owner queues on its executor. A failure of the task is logged, so the executor's
 * thread goes on with the next one.
 */
public abstract class BaseTask implements Runnable {
    public final Object owner;

    protected BaseTask(Object owner) {
        this.owner = owner;
    }

    public abstract void runTask();

    @Override
    public final void run() {
        try {
            runTask();
        } catch (RuntimeException e) {
            Logger2.logException(getClass().getSimpleName(), e);
        }
    }
}
