package com.evvania.licensing;

/**
 * The state of a subscription license. The first four follow the ticket's subscription state
 * codes 0 to 3; settings store the ordinal, so the order must stay.
 */
public enum LicenseSubscriptionState {
    Active,
    Paused,
    SoftCancelled,
    HardCancelled,
    NotDefined
}
