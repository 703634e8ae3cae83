package app.util;

/**
 * Text helpers for identifiers.
 */
public final class Strings {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Strings() {
    }

    /** Lower-case hex, two digits a byte; null gives null. */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            out[2 * i] = HEX[b >>> 4];
            out[2 * i + 1] = HEX[b & 0x0F];
        }
        return new String(out);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
