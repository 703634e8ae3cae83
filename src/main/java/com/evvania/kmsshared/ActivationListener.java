package com.evvania.kmsshared;

/**
 * Told when a (Knox) license has been activated on the device.
 */
public interface ActivationListener {
    void onLicenseActivated();
}
