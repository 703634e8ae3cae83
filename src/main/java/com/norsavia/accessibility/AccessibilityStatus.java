package com.norsavia.accessibility;

/**
 * State of the app's accessibility service.
 */
public enum AccessibilityStatus {
    /** The user has not turned the service on in the system settings. */
    PermissionNotGranted,
    /** Turned on in the settings, but the service is not connected (e.g. after a force stop). */
    PermissionGrantedButServiceNotEnabled,
    /** Turned on and connected. */
    ServiceEnabled
}
