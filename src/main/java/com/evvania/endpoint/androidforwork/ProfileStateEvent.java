/*
 * Immutable active flag; AndroidForWorkManager sends true on connect, false on disconnect.
 */
package com.evvania.endpoint.androidforwork;

public final class ProfileStateEvent implements ProfileEvent {
    public final boolean active;

    public ProfileStateEvent(boolean active) {
        this.active = active;
    }
}
