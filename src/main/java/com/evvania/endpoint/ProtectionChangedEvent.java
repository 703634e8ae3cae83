package com.evvania.endpoint;

/** The protection state of the device changed (a protection component was turned on or off). */
public final class ProtectionChangedEvent {
    public static final ProtectionChangedEvent INSTANCE = new ProtectionChangedEvent();

    private ProtectionChangedEvent() {
    }
}
