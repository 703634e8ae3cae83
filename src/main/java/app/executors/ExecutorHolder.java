package app.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds one lazily created executor, shared by everyone who asks the same holder.
 */
public final class ExecutorHolder {
    public static final ExecutorHolder DEFAULT = new ExecutorHolder();

    private ExecutorService executor;

    public synchronized ExecutorService get() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
