package com.evvania.gui.notifications.persistent.appstate.shared;

/**
 * The icon of the persistent notification: all is well, or something needs attention.
 */
public enum IconState {
    OK,
    ALERT
}
