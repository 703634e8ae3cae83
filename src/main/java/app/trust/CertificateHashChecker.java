package app.trust;

import com.evvania.libadminkit.certificate.ICertificateChecker;

import java.security.cert.X509Certificate;

/**
 * Checks certificates by the hashes the administration server gave for them.
 */
public interface CertificateHashChecker {
    /** Accepts the server's chain, or says why it is not trusted. */
    void checkChain(X509Certificate[] chain) throws ICertificateChecker.CertificateNotTrustedException;
}
