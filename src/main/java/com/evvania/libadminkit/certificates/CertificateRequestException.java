/*
 * IOException for failed certificate requests, carrying a message and optionally a cause;
 * ErrorCode.fromException reports it as CertificateRequestFailed.
 */
package com.evvania.libadminkit.certificates;

import java.io.IOException;

public class CertificateRequestException
        extends IOException {
    public CertificateRequestException(
            final String message,
            final Throwable cause) {
        super(message, cause);
    }

    public CertificateRequestException(final String message) {
        super(message);
    }
}
