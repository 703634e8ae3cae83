package com.norsavia.internal;

/**
 * Kind of the product licence as the licensing service reports it.
 */
public enum LicenseType {
    Beta,
    Commercial,
    Free,
    OEM,
    Subscription,
    SubscriptionLimit,
    Test,
    Trial,
    Unknown
}
