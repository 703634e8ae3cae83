/*
 * Profile event holding one immutable active flag set at construction.
 */
package com.evvania.endpoint.androidforwork;

public final class ProfileActiveEvent implements ProfileEvent {
    public final boolean active;

    public ProfileActiveEvent(boolean active) {
        this.active = active;
    }
}
