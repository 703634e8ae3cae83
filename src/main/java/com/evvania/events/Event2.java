/*
 * Marker interface with no members, implemented by event classes such as
 * PowerSavingStateChangedEvent.
 */
package com.evvania.events;

public interface Event2 {
}
