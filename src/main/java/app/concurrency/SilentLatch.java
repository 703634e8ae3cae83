package app.concurrency;

import app.log.AppLog;
import app.logging.Logger2;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Simplification of {@link java.util.concurrent.CountDownLatch} class.
 * The await() method is safe to be called without hassle of handling InterruptedException.
 */
public final class SilentLatch extends CountDownLatch {

    public SilentLatch(int count) {
        super(count);
    }

    public final void awaitSilently() {
        // Returns normally on interrupt even if the count has not reached zero, so callers cannot
        // tell release from interruption.
        try {
            await();
        } catch (InterruptedException ex) {
            // The error goes to every registered logger.
            String tag = Logger2.getTag("b");
            Iterator iterator = ((Set) Logger2.getLoggerHolder().loggers).iterator();
            while (iterator.hasNext()) {
                ((AppLog) iterator.next()).error(tag, "Exception in awaitSilent()", ex);
            }
        }
    }
}
