package scanObjectCount;

/**
 * The state of a future that is completed from outside: its value once set, and the stacks of
 * listeners and waiting threads, which are swapped atomically by the future's helper.
 */
public final class ResolvableFuture {
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;
}
