/*
 * Wraps the platform's default X509 trust manager, built from a given key store, so that a
 * pluggable chain checker can judge server chains. Client checks and accepted issuers pass
 * straight to the platform manager. Server checks go to the checker unless the chain is null or
 * empty.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class ChainVerifyingTrustManager implements X509TrustManager {
    private CertificateChainChecker<X509Certificate> verifier;
    private final X509TrustManager systemTrustManager;

    public ChainVerifyingTrustManager(final KeyStore keyStore, final CertificateChainChecker<X509Certificate> verifier) throws KeyStoreException, NoSuchAlgorithmException {
        final TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null key store makes the factory use the platform's default trust anchors.
        instance.init(keyStore);
        final TrustManager[] trustManagers = instance.getTrustManagers();
        // An empty result is reported as a missing algorithm, so callers see the same checked
        // exception as for an unavailable factory.
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException();
        }
        // Only the first manager is kept, and the cast throws ClassCastException if it is not an
        // X509TrustManager.
        this.systemTrustManager = (X509TrustManager) trustManagers[0];
        this.verifier = verifier;
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        this.systemTrustManager.checkClientTrusted(array, s);
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        // Non-empty chains go to the verifier; the system trust manager only sees empty ones
        if (array == null || array.length == 0) {
            this.systemTrustManager.checkServerTrusted(array, s);
            return;
        }
        // The auth type is passed through unchanged, and any CertificateException from the checker
        // rejects the handshake.
        this.verifier.checkTrusted(array, s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.systemTrustManager.getAcceptedIssuers();
    }
}
