package com.evvania.events;

/**
 * Real-time protection settings were changed. Used as an event and, on a keyed repository, as the
 * key that a listener is registered for.
 */
public enum EventConstants implements Event2 {
    DEFAULT
}
