package app.registry;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The process-wide registry that caching helpers make sure is set up before they fill their
 * caches. Setting it up is done once; later calls find it ready.
 */
public final class Registry {
    public static final Registry current = new Registry();

    private final AtomicBoolean initialized = new AtomicBoolean();

    private Registry() {
    }

    /** Sets the registry up on first call; returns whether this call did it. */
    public boolean initialize() {
        return initialized.compareAndSet(false, true);
    }
}
