package com.evvania.libadminkit;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/** Decides whether the certificate chain a server presents is to be trusted. */
public interface CertificateChainVerifier {
    /** Throws when the chain, from a TLS handshake with the given auth type, is not trusted. */
    void verifyServerCertificates(Certificate[] certificates, String authType) throws CertificateException;
}
