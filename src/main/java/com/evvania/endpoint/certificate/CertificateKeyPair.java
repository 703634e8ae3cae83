package com.evvania.endpoint.certificate;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Holder of a certificate chain and its private key.<br/>
 *
 * The equals() and hashCode() methods use the values of all fields
 * (in the case of an array, they use all its elements).
 */
public final class CertificateKeyPair {

    public final X509Certificate[] certificates;
    public final PrivateKey privateKey;

    public CertificateKeyPair(X509Certificate[] certificates, PrivateKey privateKey) {
        this.certificates = certificates;
        this.privateKey = privateKey;
    }

    /**
     * Create a key pair or null in case of invalid parameters.
     */
    public static CertificateKeyPair create(X509Certificate[] certificates, PrivateKey privateKey) {
        // Rejects a null or empty chain and a missing key, so instances built here always have
        // both.
        if (certificates == null || certificates.length <= 0 || privateKey == null) {
            return null;
        }
        return new CertificateKeyPair(certificates, privateKey);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CertificateKeyPair)) {
            return false;
        }
        CertificateKeyPair pair = (CertificateKeyPair) o;
        // Arrays.equals compares the chains element by element, in order.
        if (Arrays.equals(certificates, pair.certificates) && privateKey.equals(pair.privateKey)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same fields as equals, so equal pairs get equal hashes.
        int i = (Arrays.hashCode(certificates) * 31 + privateKey.hashCode());
        return i;
    }
}
