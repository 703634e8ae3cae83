package com.evvania.endpoint.androidforwork;

/** The work profile is set up and ready to be synchronised. */
public final class ProfileReadyEvent implements ProfileEvent {
    public static final ProfileReadyEvent INSTANCE = new ProfileReadyEvent();

    private ProfileReadyEvent() {
    }
}
