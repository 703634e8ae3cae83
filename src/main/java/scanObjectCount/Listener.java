package scanObjectCount;

import java.util.concurrent.Executor;

/**
 * A task to run on an executor once a {@link ResolvableFuture} completes, linked to the next
 * listener of the same future.
 */
public final class Listener {
    public final Runnable task;
    public final Executor executor;
    public Listener next;

    public Listener(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
