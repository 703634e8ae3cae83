package com.evvania.licensing;

/**
 * What happened to the license: its activation state changed (the payload is the new state), or
 * its stored information turned out expired or valid.
 */
public enum LicenseEventType {
    StateChanged,
    InformationExpired,
    InformationValid;

    /**
     * Builds a new event on every call; nothing is cached per constant.
     */
    public final LicenseEvent newEvent() {
        return new LicenseEvent(this, null);
    }

    public final LicenseEvent newEvent(Object payload) {
        return new LicenseEvent(this, payload);
    }
}
