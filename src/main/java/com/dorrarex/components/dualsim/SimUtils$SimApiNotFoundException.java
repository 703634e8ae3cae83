package com.dorrarex.components.dualsim;

/**
 * The device offers none of the telephony calls known for reading a SIM slot.
 */
public class SimUtils$SimApiNotFoundException extends Exception {
    public SimUtils$SimApiNotFoundException(String message) {
        super(message);
    }

    public SimUtils$SimApiNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
