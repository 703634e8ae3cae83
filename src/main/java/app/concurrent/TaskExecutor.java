package app.concurrent;

import app.storage.StateFactory;

/**
 * Holds one object made by the factory on the first get() and returned by every later call.
 */
public final class TaskExecutor {
    private final StateFactory factory;
    private volatile Object instance;

    public TaskExecutor(StateFactory factory) {
        this.factory = factory;
    }

    public final Object get() {
        Object result = this.instance;
        if (result == null) {
            synchronized (this) {
                result = this.instance;
                if (result == null) {
                    result = this.factory.createState();
                    this.instance = result;
                }
            }
        }
        return result;
    }
}
