package common;

/**
 * String joining for messages and request parameters.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** A builder that already holds the given parts, in order, for the caller to append to. */
    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Returns the item, throwing NullPointerException when it is null. */
    public static Object requireItem(Object item) {
        if (item == null) {
            throw new NullPointerException("item");
        }
        return item;
    }
}
