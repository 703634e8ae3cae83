package keys;

import java.security.PrivateKey;

/**
 * A private key with its algorithm, as the key holders keep it.
 */
public final class KeyWrapper {
    public final PrivateKey key;
    public final String algorithm;

    private KeyWrapper(PrivateKey key) {
        this.key = key;
        this.algorithm = key.getAlgorithm();
    }

    public static KeyWrapper of(PrivateKey key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        return new KeyWrapper(key);
    }
}
