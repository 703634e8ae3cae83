package com.evvania.events;

/**
 * The app's uninstall protection state changed. Used as an event and, on a keyed repository, as the
 * key that a listener is registered for.
 */
public enum UninstallEventType implements Event2 {
    INSTANCE
}
