package com.evvania.endpoint.androidforwork;

/**
 * The work profile's answer to a user action on one of its threats: whether the action (removal)
 * was allowed and carried out there.
 */
public final class ActionAllowed implements ProfileEvent {
    public final boolean allowed;

    public ActionAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
