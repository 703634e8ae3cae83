package com.norsavia.secureconnection;

import java.io.IOException;

/**
 * Thrown when a secure connection is refused because the DNS answer for a host is not trusted.
 */
public class UntrustedDnsException extends IOException {
    private static final long serialVersionUID = 1L;

    public UntrustedDnsException(String message) {
        super(message);
    }

    public UntrustedDnsException(Throwable cause) {
        super(cause);
    }
}
