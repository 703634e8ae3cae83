package keystore;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Makes key stores of a given type, loaded and ready for use.
 */
public class KeyStoreFactory {

    /**
     * Returns a new store of the given type (e.g. "PKCS12", "AndroidCAStore"), loaded with no
     * input, so that a file-less store starts empty and a system store shows its entries.
     */
    public KeyStore create(String type) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(type);
        keyStore.load(null, null);
        return keyStore;
    }
}
