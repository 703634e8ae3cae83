package com.norsavia.internal.wifi;

/**
 * How the product classed a Wi-Fi network. The ordinal is what the statistics carry.
 */
public enum Category {
    Unknown,
    Home,
    Work,
    Public
}
