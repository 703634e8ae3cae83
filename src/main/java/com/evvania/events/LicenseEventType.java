package com.evvania.events;

/**
 * The license state changed. Used as an event and, on a keyed repository, as the key that a
 * listener is registered for.
 */
public enum LicenseEventType implements Event2 {
    CHANGED
}
