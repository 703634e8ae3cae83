package app.listeners;

import java.util.HashSet;

/**
 * The listeners registered in this process. Callers lock the registry while they go through them.
 */
public final class ListenerRegistry {
    public static final HashSet<Listener> listeners = new HashSet<>();

    public void notifyListener(Listener listener) {
        listener.onChanged();
    }
}
