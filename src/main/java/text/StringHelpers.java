package text;

/**
 * String joining for packet fields and messages.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static String concat2(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    /** The prefix followed by the value. */
    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }
}
