package listeners;

/**
 * The removal of one registration: the key it was registered under.
 */
public final class RemovalEvent {
    public final ListenerKey key;

    public RemovalEvent(ListenerKey key) {
        this.key = key;
    }
}
