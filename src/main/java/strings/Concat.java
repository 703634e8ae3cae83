package strings;

/**
 * Message joining around a numeric value.
 */
public final class Concat {
    private Concat() {
    }

    /** The prefix, the value, then the suffix: {@code wrap(3, "No value for ", " found")}. */
    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
