package scanObjectCount;

/**
 * A thread waiting for a {@link ResolvableFuture}, linked to the next waiter of the same future.
 */
public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        this.thread = Thread.currentThread();
    }

    /** Wakes the waiting thread, if it still waits. */
    public void unpark() {
        Thread waiting = this.thread;
        if (waiting != null) {
            this.thread = null;
            java.util.concurrent.locks.LockSupport.unpark(waiting);
        }
    }
}
