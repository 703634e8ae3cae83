package app.antivirus;

import app.antivirus2.ErrorReporterProvider;
import app.antivirus2.UiUtils;
import com.evvania.kmsshared.ProfileSession;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Blocks the caller until count reaches 0, or gives up once count stays unchanged for a full
 * five-second wait.
 */
public final class RemovalProgressWaiter {
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);
    public int count;
    public final ReentrantLock lock;
    public final Condition progressCondition;
    public final ProfileSession blockRegistry;
    public final ErrorReporterProvider reporter;

    public RemovalProgressWaiter(ProfileSession blockRegistry, ErrorReporterProvider reporter) {
        this.lock = new ReentrantLock();
        this.progressCondition = this.lock.newCondition();
        this.blockRegistry = blockRegistry;
        this.reporter = reporter;
    }

    public final void awaitRemovalProgress() {
        this.blockRegistry.checkState();
        this.lock.lock();
        boolean interrupted = false;
        try {
            // Each wait lasts up to five seconds, and any change in count starts a new wait. For
            // example, 3 dropping to 2 keeps waiting, but 2 staying 2 for five seconds logs and
            // returns with count still nonzero. An interrupt does not end a wait early; it is kept
            // for the caller.
            while (this.count != 0) {
                int currentCount = this.count;
                long timeout = RemovalProgressWaiter.TIMEOUT_MILLIS;
                long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeout);
                long remaining;
                while (currentCount == this.count && (remaining = deadline - System.nanoTime()) > 0) {
                    try {
                        this.progressCondition.awaitNanos(remaining);
                    } catch (InterruptedException ignored) {
                        interrupted = true;
                    }
                }
                if (currentCount != this.count) {
                } else {
                    IllegalStateException e = new IllegalStateException("There seems to be no progress in removing threats. Releasing block. count = " + currentCount);
                    this.reporter.getClass();
                    UiUtils.logException(e, null);
                    return;
                }
            }
        } finally {
            this.lock.unlock();
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
