package com.evvania.libadminkit.certificate;

import java.security.cert.CertificateException;

/**
 * Checks the certificates a server presents; {@link CertificateNotTrustedException} says why a
 * chain is refused.
 */
public interface ICertificateChecker {

    /** Throws when chain, presented by host, is not to be trusted. */
    void checkCertificates(java.security.cert.Certificate[] chain, String host) throws CertificateException;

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
