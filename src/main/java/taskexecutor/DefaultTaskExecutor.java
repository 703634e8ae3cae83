package taskexecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The task executor of the app: disk and listener work runs on a pool of four "disk_io" threads.
 */
public class DefaultTaskExecutor implements TaskExecutor {
    public final ExecutorService diskIO = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName("disk_io_" + count.getAndIncrement());
            return thread;
        }
    });
}
