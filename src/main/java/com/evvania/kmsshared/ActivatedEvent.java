package com.evvania.kmsshared;

import com.evvania.events.Event2;

/**
 * Actions taken on the lock screen.
 */
public enum ActivatedEvent implements Event2 {
    /** The user pressed the unlock button of the lock screen. */
    unlock,
    /** The user left the information screen for the PIN entry. */
    instance
}
