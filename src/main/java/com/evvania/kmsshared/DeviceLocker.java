package com.evvania.kmsshared;

/**
 * Locks the device with the app's lock screen.
 */
public interface DeviceLocker {
    void lock();
}
