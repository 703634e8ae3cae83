package com.evvania.events;

/**
 * The state of a wizard prerequisite (accessibility service, agreements) changed. Used as an event
 * and, on a keyed repository, as the key that a listener is registered for.
 */
public enum EventTypes implements Event2 {
    DEFAULT
}
