package com.dorrarex.components.mdm.utils.samsung;

/**
 * The device's Samsung MDM SDK lacks the call that was made.
 */
public class UnsupportedApiException extends RuntimeException {
    public UnsupportedApiException(String message) {
        super(message);
    }

    public UnsupportedApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
