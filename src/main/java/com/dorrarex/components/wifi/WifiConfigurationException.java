/*
 * Checked exception raised when a Wi-Fi network type name or configuration can't be mapped, with
 * the usual four constructors.
 */
package com.dorrarex.components.wifi;

public class WifiConfigurationException extends Exception {
    public WifiConfigurationException() {
        super();
    }

    public WifiConfigurationException(String message) {
        super(message);
    }

    public WifiConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public WifiConfigurationException(Throwable cause) {
        super(cause);
    }
}
