package text;

/**
 * String helpers for messages and checks.
 */
public final class Strings {
    private Strings() {
    }

    /** The prefix followed by the value: {@code concat(5, "code: ")} is "code: 5". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }
}
