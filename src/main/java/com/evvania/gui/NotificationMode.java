/*
 * Notification modes: normal, scanning, expired or problems.
 */
package com.evvania.gui;

public enum NotificationMode {
    Normal,
    Scanning,
    Expired,
    Problems
}
