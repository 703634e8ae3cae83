package app.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okio.Timeout;

/**
 * A timeout that a watchdog thread enforces: pending timeouts form a queue ordered by deadline,
 * starting after {@link #head}, and the watchdog calls {@link #timedOut()} on each one that
 * expires. The queue is guarded by {@link #lock}; {@link #condition} wakes the watchdog when it
 * changes.
 */
public abstract class AsyncTimeout extends Timeout {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();

    /** The queue's sentinel; null while no watchdog runs. */
    public static AsyncTimeout head;

    /** How long an idle watchdog waits for new work before it exits. */
    static final long IDLE_TIMEOUT_MILLIS = 60_000L;

    /** The next timeout in the queue. */
    public AsyncTimeout next;

    /** When this timeout expires, in System.nanoTime() terms. */
    public long timeoutAt;

    /** Called on the watchdog thread when this timeout expires; subclasses cancel the work. */
    public void timedOut() {
    }

    /** The exception to throw once the timed work has given up. */
    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /**
     * Waits for the first queued timeout to expire; the caller holds {@link #lock}. Returns the
     * expired timeout, already removed from the queue; null when the wait ended early (the queue
     * changed or the deadline is not reached yet); or {@link #head} when the queue stayed empty
     * for the idle timeout, telling the watchdog to exit.
     */
    public static AsyncTimeout awaitTimeout() throws InterruptedException {
        AsyncTimeout sentinel = head;
        if (sentinel == null) {
            return null;
        }
        AsyncTimeout node = sentinel.next;
        if (node == null) {
            long start = System.nanoTime();
            condition.await(IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            boolean idle = sentinel.next == null
                    && System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
            return idle ? sentinel : null;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        sentinel.next = node.next;
        node.next = null;
        return node;
    }
}
