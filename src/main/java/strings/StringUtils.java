package strings;

/**
 * String helpers: emptiness checks, hexadecimal form and joining.
 */
public final class StringUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotNullOrEmpty(CharSequence value) {
        return !isNullOrEmpty(value);
    }

    /** Two lower-case hexadecimal digits per byte. */
    public static String toHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /** The first string followed by the second. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** The prefix followed by the value. */
    public static String concatInt(int value, String prefix) {
        return prefix + value;
    }
}
