package unnamed;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Finds web addresses in a text such as an SMS body: with or without a scheme, a host name or IP
 * address, and an optional port, path and query.
 */
public final class UrlExtractor {
    public final Pattern urlPattern = Patterns.WEB_URL;
}
