package textutil;

/**
 * Case-insensitive matching of names such as device manufacturers.
 */
public final class StringMatcher {
    private StringMatcher() {
    }

    /** True when both are null or they differ only in letter case. */
    public static boolean matchesIgnoreCase(String value, String expected) {
        if (value == null) {
            return expected == null;
        }
        return value.equalsIgnoreCase(expected);
    }
}
