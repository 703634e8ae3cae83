package app.dispatchers;

/**
 * A registered dispatcher and the number of registrations that hold it.
 */
public final class DispatcherEntry {
    public final Dispatcher dispatcher;

    /** Starts at one for the registration that created the entry. */
    public int refCount = 1;

    public DispatcherEntry(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
