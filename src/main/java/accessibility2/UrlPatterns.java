package accessibility2;

import java.util.regex.Pattern;

/**
 * Text that reads as a web address without a scheme: a host name of dot-separated labels ending in
 * an alphabetic top-level domain, or an IPv4 address, optionally followed by a port and a path,
 * query or fragment. Matched against lower-case text from its start.
 */
final class UrlPatterns {
    static final Pattern pattern = Pattern.compile(
            "(?:(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z]{2,63}"
                    + "|(?:\\d{1,3}\\.){3}\\d{1,3})"
                    + "(?::\\d{1,5})?"
                    + "(?:[/?#]\\S*)?");

    private UrlPatterns() {
    }
}
