package org.eltarix.message;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * The recipient that the content of a PKI message is enveloped for: the certificate whose key
 * encrypts the content key, and the content encryption algorithm.
 */
public final class EnvelopeRecipient {
    public final X509Certificate recipient;
    public final ASN1ObjectIdentifier encryptionAlgorithm;

    public EnvelopeRecipient(X509Certificate recipient, ASN1ObjectIdentifier encryptionAlgorithm) {
        if (recipient == null || encryptionAlgorithm == null) {
            throw new NullPointerException("recipient and encryptionAlgorithm are required");
        }
        this.recipient = recipient;
        this.encryptionAlgorithm = encryptionAlgorithm;
    }
}
