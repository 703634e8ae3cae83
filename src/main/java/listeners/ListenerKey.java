package listeners;

import java.util.Objects;

/**
 * The key a listener is registered under: the listener and the kind of events it takes. Equal keys
 * name the same registration.
 */
public final class ListenerKey {
    public final Object listener;
    public final String type;

    public ListenerKey(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ListenerKey)) {
            return false;
        }
        ListenerKey that = (ListenerKey) other;
        return listener == that.listener && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(listener) + Objects.hashCode(type);
    }
}
