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

    /** Both null, or the same characters. */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().contentEquals(b);
    }

    /** A server address is set: not null and not only blanks. */
    public static boolean isValidAddress(String address) {
        return !device.AddressUtils.isEmptyAddress(address);
    }

    /** Same as {@link #isValidAddress(String)}, for the Security Center address. */
    public static boolean isSecurityCenterAddress(String address) {
        return isValidAddress(address);
    }

    /**
     * An activation code in its written form: four dash-separated groups of five letters or
     * digits, none of them i, l, o, I, L, O or 0.
     */
    public static boolean isValidCode(String code) {
        return code != null && ACTIVATION_CODE.matcher(code).matches();
    }

    private static final java.util.regex.Pattern ACTIVATION_CODE =
            java.util.regex.Pattern.compile("(((?![iloILO0])[\\w\\d]){5}-){3}((?![iloILO0])[\\w\\d]){5}");
}
