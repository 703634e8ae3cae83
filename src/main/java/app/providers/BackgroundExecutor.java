package app.providers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks off the calling thread, one at a time, in the order they were given. */
public final class BackgroundExecutor implements Executor {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BackgroundExecutor");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable command) {
        WORKER.execute(command);
    }
}
