package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors the app shares for work that must not run on the main thread.
 */
public final class AppExecutors {
    /** The background executor, made on first use: one daemon thread, tasks run in order. */
    public static final dagger.Lazy<ExecutorService> background = new dagger.Lazy<ExecutorService>() {
        private volatile ExecutorService executor;

        @Override
        public ExecutorService get() {
            ExecutorService result = executor;
            if (result == null) {
                synchronized (this) {
                    result = executor;
                    if (result == null) {
                        result = Executors.newSingleThreadExecutor(runnable -> {
                            Thread thread = new Thread(runnable, "AppExecutors-background");
                            thread.setDaemon(true);
                            return thread;
                        });
                        executor = result;
                    }
                }
            }
            return result;
        }
    };

    private AppExecutors() {
    }
}
