package app.commands;

import app.logging.TracedHolder;

/**
 * Named monitor that LazyFuture getters wait on until start.
 */
public final class FutureLock {
    public final String name;
    public volatile int status;
    public TracedHolder listener;

    public FutureLock(String name) {
        this.name = name;
    }
}
