package dispatch;

import java.util.concurrent.Executor;

/**
 * Runs dispatched tasks on its executor, in the order they are dispatched when the executor is
 * serial.
 */
public final class TaskDispatcher {
    private final Executor executor;

    public TaskDispatcher(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(Runnable task) {
        this.executor.execute(task);
    }
}
