package com.evvania.events;

/**
 * A protection component was switched on or off.
 */
public final class ProtectionStateChangedEvent implements EventFilter {
    public static final ProtectionStateChangedEvent INSTANCE = new ProtectionStateChangedEvent();

    private ProtectionStateChangedEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof ProtectionStateChangedEvent;
    }

    @Override
    public int hashCode() {
        return ProtectionStateChangedEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "ProtectionStateChanged";
    }
}
