package com.evvania.wifi.wpa.eap;

/**
 * The inner (phase 2) authentication of a PEAP or TTLS network. Policies carry the constant
 * name, so the names must stay.
 */
public enum TwoFactorType {
    NONE,
    GTC,
    MSCHAP,
    MSCHAPV2
}
