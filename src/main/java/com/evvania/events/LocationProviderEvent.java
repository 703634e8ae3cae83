package com.evvania.events;

/**
 * The set of enabled location providers changed.
 */
public final class LocationProviderEvent implements AndroidEvent {
    public static final LocationProviderEvent INSTANCE = new LocationProviderEvent();

    private LocationProviderEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof LocationProviderEvent;
    }

    @Override
    public int hashCode() {
        return LocationProviderEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "LocationProvidersChanged";
    }
}
