package app.util;

import app.sync.EventReceiver;

/**
 * A value made on first use by its source and kept from then on; the source runs at most once.
 */
public final class Lazy {
    private final EventReceiver source;
    private volatile Object value;
    private volatile boolean made;

    public Lazy(EventReceiver source) {
        this.source = source;
    }

    public Object get() {
        if (!made) {
            synchronized (this) {
                if (!made) {
                    value = source.get();
                    made = true;
                }
            }
        }
        return value;
    }
}
