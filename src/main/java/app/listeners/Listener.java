package app.listeners;

/**
 * Told when the state it listens to has changed.
 */
public interface Listener {
    void onChanged();
}
