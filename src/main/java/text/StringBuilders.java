package text;

/**
 * Builders started from three parts, for messages that callers go on appending to.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** A builder holding the prefix, the value, then the suffix. */
    public static StringBuilder of(int value, String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder of(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
