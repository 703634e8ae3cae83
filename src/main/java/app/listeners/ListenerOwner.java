package app.listeners;

/**
 * Holds the registry whose listeners it tells of its changes.
 */
public abstract class ListenerOwner {
    public final ListenerRegistry registry = new ListenerRegistry();
}
