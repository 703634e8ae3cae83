/*
 * Outcomes passed to a request's result listener when the flow ends.
 */
package com.evvania.permissions;

public enum RequestCompletedListener$Reason {
    AllGranted,
    UserSentToSettings,
    PartiallyGranted,
    NotGranted,
    UserLeft
}
