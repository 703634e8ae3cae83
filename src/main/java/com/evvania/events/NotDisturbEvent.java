package com.evvania.events;

/**
 * The Do Not Disturb mode changed.
 */
public final class NotDisturbEvent implements AndroidEvent {
    public static final NotDisturbEvent INSTANCE = new NotDisturbEvent();

    private NotDisturbEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof NotDisturbEvent;
    }

    @Override
    public int hashCode() {
        return NotDisturbEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "NotDisturbChanged";
    }
}
