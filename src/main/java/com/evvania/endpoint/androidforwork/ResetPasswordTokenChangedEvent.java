package com.evvania.endpoint.androidforwork;

/** The work profile's reset password token was set or cleared, so its state must be read again. */
public final class ResetPasswordTokenChangedEvent implements ProfileEvent {
    public static final ResetPasswordTokenChangedEvent INSTANCE = new ResetPasswordTokenChangedEvent();

    private ResetPasswordTokenChangedEvent() {
    }
}
