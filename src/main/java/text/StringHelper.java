package text;

/**
 * Message joining around a numeric value.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** The prefix, the value, then the suffix. */
    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
