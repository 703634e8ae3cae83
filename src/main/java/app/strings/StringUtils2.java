package app.strings;

/**
 * Null-safe emptiness checks for strings.
 */
public final class StringUtils2 {
    /** Lower-case hexadecimal digits, as {@link #toHexString(byte[])} writes them. */
    public static final char[] CHARS = "0123456789abcdef".toCharArray();
    public static final char[] chars = CHARS;

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmpty(value);
    }

    public static boolean isBlank(CharSequence value) {
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence value) {
        return !isBlank(value);
    }

    public static boolean isNotNullOrEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    /** True when the value holds at least one non-whitespace character. */
    public static boolean hasValue(CharSequence value) {
        return !isBlank(value);
    }

    public static boolean hasText(CharSequence value) {
        return !isBlank(value);
    }

    /** An input field value is invalid when it is missing or blank. */
    public static boolean isInvalid(CharSequence value) {
        return isBlank(value);
    }

    public static String toHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = CHARS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = CHARS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /** The number of dot-separated parts of a version string: "1.2.3" has three. */
    public static int countSegments(String version) {
        if (isEmpty(version)) {
            return 0;
        }
        return version.split("\\.", -1).length;
    }
}
