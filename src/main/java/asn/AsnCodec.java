package asn;

import app.antivirus3.CryptoKey;

/**
 * The printable form of the byte strings of a SCEP transaction: lower-case hex digits as ASCII
 * bytes.
 */
public final class AsnCodec {
    /** The key holder whose hex encoding the codec uses; it carries no key bytes of its own. */
    public static final CryptoKey key = new CryptoKey(new byte[0], new byte[0]);

    private AsnCodec() {
    }

    /**
     * Hex digits of the first {@code length} bytes of {@code data}, two ASCII bytes per byte.
     */
    public static byte[] wrap(int length, byte[] data) {
        return CryptoKey.encode(length, data);
    }
}
