package worker;

import java.util.concurrent.ExecutorService;

/**
 * Takes tasks from its queue until quit: each runs on the executor when one is given, else on this
 * thread.
 */
public final class WorkerThread extends Thread {
    private final TaskQueue queue;
    private final ExecutorService executor;
    private volatile boolean quit;

    public WorkerThread(TaskQueue queue, ExecutorService executor) {
        super("WorkerThread");
        this.queue = queue;
        this.executor = executor;
    }

    /** Stops taking tasks; a task already running is let finish. */
    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!quit) {
            Runnable task;
            try {
                task = queue.take();
            } catch (InterruptedException e) {
                break;
            }
            if (executor != null) {
                executor.execute(task);
            } else {
                task.run();
            }
        }
    }
}
