package com.dorrarex.kts.antitheft;

/** The anti-theft web service asked the device to stop synchronizing. */
public class RequestStopSyncException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RequestStopSyncException(String message) {
        super(message);
    }
}
