package com.norsavia.wifi;

/**
 * How safe a Wi-Fi network is judged to be.
 */
public enum Verdict {
    Unknown,
    Safe,
    Unsafe
}
