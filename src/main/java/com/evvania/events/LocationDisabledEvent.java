package com.evvania.events;

/**
 * Location services were switched off.
 */
public final class LocationDisabledEvent implements AndroidEvent {
    public static final LocationDisabledEvent INSTANCE = new LocationDisabledEvent();

    private LocationDisabledEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof LocationDisabledEvent;
    }

    @Override
    public int hashCode() {
        return LocationDisabledEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "LocationDisabled";
    }
}
