package com.evvania.endpoint.androidforwork;

/** The device information that the work profile reports changed, so the next sync must report it. */
public final class AfwDeviceEvent implements ProfileEvent {
    public static final AfwDeviceEvent DEFAULT = new AfwDeviceEvent();

    private AfwDeviceEvent() {
    }
}
