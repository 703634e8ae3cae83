package com.evvania.events;

/**
 * Device administrator rights were granted to the app.
 */
public final class EventPriority implements AndroidEvent {
    public static final EventPriority INSTANCE = new EventPriority();

    private EventPriority() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof EventPriority;
    }

    @Override
    public int hashCode() {
        return EventPriority.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "DeviceAdminEnabled";
    }
}
