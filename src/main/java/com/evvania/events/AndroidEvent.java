package com.evvania.events;

/**
 * An event about the state of the device or the app posted on the Android event repository.
 */
public interface AndroidEvent extends Event2 {
}
