package com.evvania.events;

/**
 * The protection mode of a component changed.
 */
public final class ProtectionModeChangedEvent implements EventFilter {
    public static final ProtectionModeChangedEvent INSTANCE = new ProtectionModeChangedEvent();

    private ProtectionModeChangedEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof ProtectionModeChangedEvent;
    }

    @Override
    public int hashCode() {
        return ProtectionModeChangedEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "ProtectionModeChanged";
    }
}
