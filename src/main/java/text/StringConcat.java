package text;

/**
 * Builders started from several parts, for messages that callers go on appending to.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
