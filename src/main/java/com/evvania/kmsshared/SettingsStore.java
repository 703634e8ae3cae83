package com.evvania.kmsshared;

/**
 * The device's connection state as the license issues need it.
 */
public interface SettingsStore {
    /** True while the device has a working network connection. */
    boolean isConnected();
}
