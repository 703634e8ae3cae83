package com.evvania.endpoint;

/** Which work-profile apps may show widgets in the personal profile. */
public enum WidgetPolicy {
    DenyAll,
    AllowAll,
    AllowSelected
}
