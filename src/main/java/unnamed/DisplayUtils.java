package unnamed;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Helpers of the old screens: the activity tracker that screens report their start and stop to
 * (none unless one is installed) and the parsing of the administration server address.
 */
public final class DisplayUtils {

    /** The installed tracker, or null when screens are not tracked. */
    public static volatile EasyTracker tracker;

    private DisplayUtils() {
    }

    /**
     * Splits a server address typed as "host" or "host/virtual server" into the host (name) and
     * the virtual server name (value, empty when none is given). Both are trimmed.
     */
    public static NameValuePair onetimeReactions(final String address) {
        final String text = address == null ? "" : address.trim();
        final int slash = text.indexOf('/');
        if (slash < 0) {
            return new NameValuePair(text, "");
        }
        return new NameValuePair(text.substring(0, slash).trim(), text.substring(slash + 1).trim());
    }
}
