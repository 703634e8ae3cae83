package app.screen;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Follows whether the screen is on and tells its listeners when the state they watch changes.
 * The stored session, whose queries are read on a screen change, is handed over once it is open;
 * {@link #awaitSession()} waits for it.
 */
public final class ScreenMonitor {
    /** The open session: the factory of its queries. */
    public static final class Session {
        public final Object queries;

        public Session(Object queries) {
            this.queries = queries;
        }
    }

    public final AtomicBoolean screenOn = new AtomicBoolean(true);
    private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final CountDownLatch sessionReady = new CountDownLatch(1);
    private volatile Session session;

    public void setSession(Session session) {
        this.session = session;
        this.sessionReady.countDown();
    }

    public Session awaitSession() {
        boolean interrupted = false;
        while (true) {
            try {
                this.sessionReady.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return this.session;
    }

    public void addListener(Runnable listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        this.listeners.remove(listener);
    }

    public void notifyStateChanged() {
        for (Runnable listener : this.listeners) {
            listener.run();
        }
    }
}
