package casts;

/**
 * Checks on the values a caller takes out of untyped collections.
 */
public final class TypeChecks {
    private TypeChecks() {
    }

    /**
     * Returns the value, or throws a NullPointerException when there is none.
     */
    public static <T> T check(T value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
        return value;
    }
}
