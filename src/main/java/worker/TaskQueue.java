package worker;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Tasks waiting for a {@link WorkerThread}, run in the order they were posted.
 */
public final class TaskQueue {
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    public void post(Runnable task) {
        tasks.add(task);
    }

    /** Waits for the next task. */
    public Runnable take() throws InterruptedException {
        return tasks.take();
    }
}
