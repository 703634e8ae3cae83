package com.norsavia.secureconnection;

import java.io.IOException;

/**
 * Thrown when a secure connection is refused because the reputation of a URL is bad or can't be had.
 */
public class UntrustedUrlReputationException extends IOException {
    private static final long serialVersionUID = 1L;

    public UntrustedUrlReputationException(String message) {
        super(message);
    }

    public UntrustedUrlReputationException(Throwable cause) {
        super(cause);
    }
}
