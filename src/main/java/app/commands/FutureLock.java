package app.commands;

import app.logging.TracedHolder;

/**
 * Named monitor that LazyFuture getters wait on until start.
 */
public final class FutureLock {
    public final String name;
    public volatile int status;
    public TracedHolder listener;
    /** The queued task that runs for this server now; guarded by this lock's monitor. */
    public LazyFuture activeTask;

    public FutureLock(String name) {
        this.name = name;
    }
}
