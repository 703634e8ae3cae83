/*
 * Turns an array of certificate byte arrays into a TLS SSLContext whose trust managers are built
 * only from the certificates that parse as X.509. Parsed certificates go into an empty in-memory
 * key store, which initializes a default TrustManagerFactory. If nothing parses, sslContext stays
 * null. The static executor is the thread pool on which HttpBridge runs every HttpRequestTask.
 */
package com.norsavia.httpbridge;

import java.io.ByteArrayInputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class CertificateSslContext {

    /**
     * Shared by all instances; createHttpRequest submits each task here, and the cached pool
     * reuses idle threads or starts new ones without limit.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Null when no certificate parsed; HttpRequestTask then leaves the connection's default socket
     * factory in place.
     */
    public final SSLContext sslContext;

    public CertificateSslContext(Object[] rawCertificates) throws CertificateException {
        ArrayList<X509Certificate> certificates = new ArrayList<X509Certificate>();

        if (rawCertificates != null) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            for (Object rawCertificate : rawCertificates) {
                // Every element must be a byte[] or null; any other type throws
                // ClassCastException, while null elements are skipped.
                byte[] bytes = (byte[]) rawCertificate;
                if (bytes == null) {
                    continue;
                }
                // A certificate that fails to parse is dropped, so one bad entry does not reject
                // the others.
                try {
                    certificates.add(
                            (X509Certificate) certificateFactory.generateCertificate(
                                    new ByteArrayInputStream(bytes)));
                } catch (CertificateException e) {
                    //ignoring invalid certificate
                }
            }
        }
        KeyStore keyStore = null;

        if (!certificates.isEmpty()) {
            try {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty store; setCertificateEntry throws if
                // the store was never loaded.
                keyStore.load(null, null);

                for (X509Certificate certificate : certificates) {
                    // The alias is the decimal serial number, so of two certificates with the same
                    // serial only the first is kept.
                    String key = certificate.getSerialNumber().toString();

                    if (!keyStore.containsAlias(key)) {
                        keyStore.setCertificateEntry(key, certificate);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        SSLContext sslContext = null;

        if (keyStore != null) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered; a null SecureRandom
                // selects the default source.
                sslContext.init(null, trustManagers, null);
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                throw new RuntimeException(e);
            }
        }

        this.sslContext = sslContext;
    }
}
