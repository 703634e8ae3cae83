/*
 * Checks a server chain by its first certificate alone against a fixed list of trusted
 * certificates. When that list is empty, the whole chain goes to a fallback checker instead. When
 * the list has entries, the leaf must be currently valid and signed by the key of at least one
 * trusted certificate. The rest of the chain and the auth type are not examined.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

public final class TrustedCertChainVerifier implements CertificateChainChecker<X509Certificate> {
    private final List<Certificate> trustedCerts;
    private final CertificateChainChecker<X509Certificate> fallbackVerifier;

    public TrustedCertChainVerifier(List list, CertificateChainChecker<X509Certificate> fallbackVerifier) {
        this.trustedCerts = list;
        this.fallbackVerifier = fallbackVerifier;
    }

    @Override
    public final void checkTrusted(final X509Certificate[] array, String s) throws CertificateException {
        // An empty array would throw ArrayIndexOutOfBoundsException here, but
        // ChainVerifyingTrustManager passes only non-empty chains.
        final X509Certificate x509Certificate = array[0];
        if (!this.trustedCerts.isEmpty()) {
            // The leaf certificate must be within its validity period and is accepted once any trusted certificate verifies its signature
            x509Certificate.checkValidity();
            final Iterator<Certificate> iterator = this.trustedCerts.iterator();
            // Holds the latest verification failure so it can become the cause if no trusted key
            // matches.
            GeneralSecurityException ex = null;
            boolean verified = false;
            while (iterator.hasNext()) {
                final Certificate certificate = iterator.next();
                try {
                    x509Certificate.verify(certificate.getPublicKey());
                    verified = true;
                    break;
                } catch (CertificateException | NoSuchAlgorithmException | NoSuchProviderException | InvalidKeyException | SignatureException e) {
                    ex = e;
                }
            }
            // With a non-empty list, each pass either verifies or records an exception, so this
            // throws exactly when no key matched.
            if (!verified && ex != null) {
                throw new CertificateException("Certificate could not be verified!", ex);
            }
            return;
        }
        // The auth type is used only by the fallback.
        this.fallbackVerifier.checkTrusted(array, s);
    }
}
