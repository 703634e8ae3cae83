package app.sync;

import com.evvania.events.EventHandler;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its listeners about changes of the application state, such as a finished start or a
 * changed state.
 */
public class SyncStateHolder {
    private final CopyOnWriteArraySet<EventHandler> listeners = new CopyOnWriteArraySet<>();

    public void addListener(EventHandler listener) {
        this.listeners.add(listener);
    }

    public void removeListener(EventHandler listener) {
        this.listeners.remove(listener);
    }

    /** Hands the event to every listener, in the order they were added. */
    public void post(Object event) {
        for (EventHandler listener : this.listeners) {
            listener.onEvent(event);
        }
    }
}
