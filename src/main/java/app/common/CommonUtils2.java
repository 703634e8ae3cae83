package app.common;

import java.util.Locale;

/**
 * Text helpers of the license handling: hex form of hashes and the comparable form of license
 * keys.
 */
public final class CommonUtils2 {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CommonUtils2() {
    }

    /** Lower-case hex digits, two per byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The key without separators and white space, in lower case, so "ABCD-1234" and "abcd1234"
     * compare equal. Null stays null.
     */
    public static String normalize(String key) {
        if (key == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(key.length());
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c != '-' && !Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /** True for null, empty or white space only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
