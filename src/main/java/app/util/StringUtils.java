package app.util;

/**
 * Text checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True when the text holds at least one character that is not white space. */
    public static boolean hasText(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
