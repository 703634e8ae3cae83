package com.evvania.libadminkit.certificate;

import java.security.cert.CertificateException;

/**
 * Checks the certificates a server presents; {@link CertificateNotTrustedException} says why a
 * chain is refused.
 */
public interface ICertificateChecker {

    class CertificateNotTrustedException extends CertificateException {
        public CertificateNotTrustedException(String message) {
            super(message);
        }

        public CertificateNotTrustedException(String message, Throwable cause) {
            super(message, cause);
        }

        public CertificateNotTrustedException(Throwable cause) {
            super(cause);
        }
    }
}
