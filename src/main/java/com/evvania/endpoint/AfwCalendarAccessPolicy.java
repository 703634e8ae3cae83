package com.evvania.endpoint;

/** Which packages of the personal profile may read the work-profile calendar. */
public enum AfwCalendarAccessPolicy {
    ProhibitAll,
    AllowAll,
    AllowSelected
}
