package app.cert;

import app.internal.wrapper.TaggedDelegate;

@SuppressWarnings({"NullAway", "UnnecessarilyFinal"})
public final class InitGuard {
    public final TaggedDelegate lock = new TaggedDelegate(27);
    // volatile makes a write to initialized on one thread visible to checkInitialized on others.
    public volatile boolean initialized;

    /**
     * Check if initialized, throws exception if not
     */
    public final void checkInitialized()
    {
        if (!initialized) {
            throw new IllegalStateException(InitGuard.class + " should be initialized before usage!");
        }
    }
}
