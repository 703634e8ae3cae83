package app.updater;

import app.commands.FutureLock;
import app.commands.Registry;
import app.logging.TracedHolder;

/**
 * Timeout task of a server session lock (kind 11): when it runs and the session whose handle it
 * was made for still holds the lock, the lock is freed so that waiting sessions may go on.
 */
public final class SessionLockTimeoutTask implements Runnable {
    public final Registry registry;
    public final int kind;
    public final TracedHolder handle;
    public final boolean flag;

    public SessionLockTimeoutTask(Registry registry, int kind, TracedHolder handle, boolean flag) {
        this.registry = registry;
        this.kind = kind;
        this.handle = handle;
        this.flag = flag;
    }

    @Override
    public void run() {
        FutureLock lock = (FutureLock) handle.name;
        synchronized (lock) {
            if (lock.listener == handle) {
                registry.release(lock);
            }
        }
    }
}
