package com.evvania.endpoint.androidforwork;

/** The Android for Work status of the device changed, so the next sync must report it. */
public final class AfwStatusEvent implements ProfileEvent {
    public static final AfwStatusEvent DEFAULT = new AfwStatusEvent();

    private AfwStatusEvent() {
    }
}
