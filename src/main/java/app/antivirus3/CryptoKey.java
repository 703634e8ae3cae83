package app.antivirus3;

/**
 * The certificate key of an application package together with its signature bytes, and the hex
 * form in which such digests are written.
 */
public final class CryptoKey {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public final byte[] keyBytes;
    public final byte[] signatureBytes;

    public CryptoKey(byte[] keyBytes, byte[] signatureBytes) {
        this.keyBytes = keyBytes;
        this.signatureBytes = signatureBytes;
    }

    /**
     * Lower-case hex digits of the first {@code length} bytes, as ASCII bytes: two per input byte.
     */
    public static byte[] encode(int length, byte[] data) {
        byte[] out = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            int b = data[i] & 0xFF;
            out[2 * i] = (byte) HEX_DIGITS[b >>> 4];
            out[2 * i + 1] = (byte) HEX_DIGITS[b & 0x0F];
        }
        return out;
    }
}
