package security;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Gives the key store that holds the client key and the trusted certificates of a TLS connection.
 */
public interface KeyStoreProvider {
    /** Loads the key store; each call loads it afresh. */
    KeyStore load() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException;
}
