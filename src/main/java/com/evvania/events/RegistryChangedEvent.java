package com.evvania.events;

/**
 * The issue registry has to be rebuilt (for example after the app's language changed).
 */
public final class RegistryChangedEvent implements AndroidEvent {
    public static final RegistryChangedEvent INSTANCE = new RegistryChangedEvent();

    private RegistryChangedEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof RegistryChangedEvent;
    }

    @Override
    public int hashCode() {
        return RegistryChangedEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "RegistryChanged";
    }
}
