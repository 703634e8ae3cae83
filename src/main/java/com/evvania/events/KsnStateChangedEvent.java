package com.evvania.events;

/**
 * The KSN (cloud reputation) availability changed.
 */
public final class KsnStateChangedEvent implements Event2 {
    public static final KsnStateChangedEvent INSTANCE = new KsnStateChangedEvent();

    private KsnStateChangedEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof KsnStateChangedEvent;
    }

    @Override
    public int hashCode() {
        return KsnStateChangedEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "KsnStateChanged";
    }
}
