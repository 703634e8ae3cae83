package com.norsavia.secureconnection;

import java.io.IOException;

/**
 * Thrown when a secure connection is refused because the certificate of an HTTPS site is not trusted.
 */
public class UntrustedCertificateException extends IOException {
    private static final long serialVersionUID = 1L;

    public UntrustedCertificateException(String message) {
        super(message);
    }

    public UntrustedCertificateException(Throwable cause) {
        super(cause);
    }
}
