package listeners;

/**
 * Told when the registration it watches has been removed from its registry.
 */
public interface RemovalListener {
    void onRemoved(RemovalEvent event);
}
