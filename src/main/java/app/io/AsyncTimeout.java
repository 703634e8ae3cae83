package app.io;

import java.io.IOException;
import java.io.InterruptedIOException;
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
}
