package encoding;

import java.util.Base64;

/**
 * Encodes the settings hashes that the heartbeat sends to the administration server: each int as
 * the Base64 text of its four big-endian bytes.
 */
public final class HashEncoder {
    /** The settings storage whose hashes this encoder writes. */
    public final Object storage;
    public final int kind;

    public HashEncoder(Object storage, int kind) {
        this.storage = storage;
        this.kind = kind;
    }

    public String encode(int hash) {
        byte[] bytes = {(byte) (hash >> 24), (byte) (hash >> 16), (byte) (hash >> 8), (byte) hash};
        return Base64.getEncoder().encodeToString(bytes);
    }
}
