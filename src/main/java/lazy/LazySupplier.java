package lazy;

import app.sync.EventReceiver;

/**
 * Asks its source once, on the first get(), and returns that value from then on.
 */
public final class LazySupplier {
    private static final Object UNSET = new Object();

    private final EventReceiver source;
    private volatile Object value = UNSET;

    public LazySupplier(EventReceiver source) {
        this.source = source;
    }

    public Object get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    result = source.get();
                    value = result;
                }
            }
        }
        return result;
    }
}
