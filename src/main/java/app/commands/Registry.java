package app.commands;

import app.logging.TracedHolder;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The locks that let only one session at a time run against a server, one lock per server
 * address. A lock's holder is the handle of the session that took it; a timeout task frees the
 * lock when the holder keeps it too long.
 */
public final class Registry {
    private static volatile Registry instance;

    /** Runs the timeout tasks of the lock holders. */
    public final Object scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SessionLockTimeout");
        thread.setDaemon(true);
        return thread;
    });
    private final HashMap<String, FutureLock> locks = new HashMap<>();
    private final HashMap<String, Queue<LazyFuture>> pendingTasks = new HashMap<>();

    /** Listener and event source of an activation being waited for. */
    public Object listener;
    public Object eventBus;
    public volatile int resultCode = -1;
    public volatile String resultMessage;

    public static Registry getInstance() {
        if (instance == null) {
            synchronized (Registry.class) {
                if (instance == null) {
                    instance = new Registry();
                }
            }
        }
        return instance;
    }

    /** The lock of the server address; the same address always gives the same lock. */
    public synchronized FutureLock lockFor(String serverUrl) {
        FutureLock lock = locks.get(serverUrl);
        if (lock == null) {
            lock = new FutureLock(serverUrl);
            locks.put(serverUrl, lock);
        }
        return lock;
    }

    /**
     * Frees the lock: its holder's timeout is cancelled and one waiting session may take it.
     */
    /** Tasks for the server waiting for its active task to finish, in submission order. */
    public synchronized Queue<LazyFuture> getPendingTasks(String serverUrl) {
        Queue<LazyFuture> queue = pendingTasks.get(serverUrl);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            pendingTasks.put(serverUrl, queue);
        }
        return queue;
    }

    /** Starts the next waiting task of the lock's server, or marks the server idle. */
    public void taskFinished(FutureLock lock) {
        Queue<LazyFuture> queue = getPendingTasks(lock.name);
        synchronized (lock) {
            lock.activeTask = null;
            LazyFuture next;
            while ((next = queue.poll()) != null) {
                if (!next.isCancelled()) {
                    next.start();
                    return;
                }
            }
        }
    }

    public void release(FutureLock lock) {
        synchronized (lock) {
            TracedHolder holder = lock.listener;
            if (holder != null && holder.extra instanceof Future) {
                ((Future) holder.extra).cancel(false);
            }
            lock.listener = null;
            lock.notifyAll();
        }
    }

    /** Records the outcome of the awaited activation and wakes those waiting for it. */
    public synchronized void setResult(int code, String message) {
        this.resultCode = code;
        this.resultMessage = message;
        notifyAll();
    }

    public ScheduledExecutorService executor() {
        return (ScheduledExecutorService) scheduler;
    }
}
