package com.norsavia.wifi.impl;

/**
 * An interface for providing Wi-Fi related system calls.
 */
public interface WifiProvider {
}
