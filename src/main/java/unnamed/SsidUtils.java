package unnamed;

/**
 * Wi-Fi network names and keys as WifiConfiguration wants them: text in double quotes.
 */
public final class SsidUtils {
    private SsidUtils() {
    }

    /** The text in double quotes; text already quoted, and null, are returned as they are. */
    public static String quote(String text) {
        if (text == null || (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\""))) {
            return text;
        }
        return "\"" + text + "\"";
    }
}
