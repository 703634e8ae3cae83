package strings;

/**
 * String joining for requests and messages.
 */
public final class Texts {
    private Texts() {
    }

    /** The first string followed by the second; a null part is written as "null". */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    /** The prefix followed by the value. */
    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }
}
