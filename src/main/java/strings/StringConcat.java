package strings;

/**
 * String joining for messages and lookups.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatStrings3(String first, String second, String third) {
        return first + second + third;
    }
}
