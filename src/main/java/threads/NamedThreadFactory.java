package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes threads named after the pool with a running number ("name-0", "name-1", ...), with the
 * given daemon flag and priority.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicLong counter;
    private final Boolean daemon;
    private final Integer priority;

    public NamedThreadFactory(String name, AtomicLong counter, Boolean daemon, Integer priority) {
        this.name = name;
        this.counter = counter;
        this.daemon = daemon;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(name + "-" + counter.getAndIncrement());
        if (daemon != null) {
            thread.setDaemon(daemon);
        }
        if (priority != null) {
            thread.setPriority(priority);
        }
        return thread;
    }
}
