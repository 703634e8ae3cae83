package com.dorrarex.components.accessibility;

/**
 * State of the app's accessibility service: switched on or off in the system settings, and
 * whether the system has connected to it since it was switched on.
 */
public enum AccessibilityState {
    Enabled,
    ServiceConnectionSucceeded,
    Disabled,
    ServiceConnectionFailed;

    /** Whether the service is switched on and usable (connected or still expected to connect). */
    public static boolean isEnabled(AccessibilityState state) {
        return state == Enabled || state == ServiceConnectionSucceeded;
    }
}
