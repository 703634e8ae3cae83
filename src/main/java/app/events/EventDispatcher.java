package app.events;

import com.evvania.events.EventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers lock screen events to the registered listeners, on the sender's thread and in
 * registration order. A listener registered twice still gets each event once.
 */
public final class EventDispatcher {
    private final CopyOnWriteArrayList<EventHandler> listeners = new CopyOnWriteArrayList<>();

    public void register(EventHandler listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(EventHandler listener) {
        listeners.remove(listener);
    }

    public void addListener(EventHandler listener) {
        register(listener);
    }

    public void removeListener(EventHandler listener) {
        unregister(listener);
    }

    public void sendEvent(Object event) {
        for (EventHandler listener : listeners) {
            listener.onEvent(event);
        }
    }
}
