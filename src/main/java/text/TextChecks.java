package text;

/**
 * Null-safe emptiness checks.
 */
public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }
}
