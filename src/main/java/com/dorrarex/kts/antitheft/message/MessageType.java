package com.dorrarex.kts.antitheft.message;

/**
 * How an administrator's message is shown: as a dialog the user must read, or as a notification.
 * Stored by name with delayed messages.
 */
public enum MessageType {
    Alert,
    Notification
}
