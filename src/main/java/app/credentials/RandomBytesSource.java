package app.credentials;

import java.security.SecureRandom;

/**
 * Source of the random bytes that become key-store passwords and credential keys.
 */
public class RandomBytesSource {
    /** AES-128: the raw bytes are used directly as a key. */
    static final int RANDOM_BYTES_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();

    /** A fresh array of {@link #RANDOM_BYTES_LENGTH} bytes from a SecureRandom. */
    public byte[] randomBytes() {
        byte[] bytes = new byte[RANDOM_BYTES_LENGTH];
        random.nextBytes(bytes);
        return bytes;
    }
}
