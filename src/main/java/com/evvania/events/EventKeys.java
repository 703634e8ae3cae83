package com.evvania.events;

/**
 * The installed certificates changed. Used as an event and, on a keyed repository, as the key that
 * a listener is registered for.
 */
public enum EventKeys implements Event2 {
    certificates
}
