package keystore;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one loaded key store per type, so that the stores are opened once and shared.
 */
public class KeyStoreHolder {
    private final KeyStoreFactory factory;
    private final Map<String, KeyStore> stores = new HashMap<>();

    public KeyStoreHolder() {
        this(new KeyStoreFactory());
    }

    public KeyStoreHolder(KeyStoreFactory factory) {
        this.factory = factory;
    }

    /** Returns the store of the type, opening it on first use. */
    public synchronized KeyStore get(String type) throws GeneralSecurityException, IOException {
        KeyStore keyStore = stores.get(type);
        if (keyStore == null) {
            keyStore = factory.create(type);
            stores.put(type, keyStore);
        }
        return keyStore;
    }
}
