// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the public names of the automatically logged events and their internal short names.
package Y1;

public final class j0_2 {
    /** Public event names; the entry at the same index of {@link #c} is the internal name. */
    public static final String[] a = {
        "app_background", "app_clear_data", "app_exception", "app_remove", "app_upgrade",
        "app_update", "firebase_campaign", "error", "first_open", "first_visit", "in_app_purchase",
        "notification_dismiss", "notification_foreground", "notification_open",
        "notification_receive", "os_update", "session_start", "user_engagement", "ad_impression",
        "screen_view"
    };
    /** Internal event names, in the order of {@link #a}. */
    public static final String[] c = {
        "_ab", "_cd", "_ae", "_ui", "_ug",
        "_au", "_cmp", "_err", "_f", "_v", "_iap",
        "_nd", "_nf", "_no",
        "_nr", "_ou", "_s", "_e", "_ai",
        "_vs"
    };

    private j0_2() {
    }

    /** The name in {@code to} at the index of name in {@code from}, or null when not listed. */
    public static String c(String name, String[] from, String[] to) {
        if (name == null) {
            return null;
        }
        int count = Math.min(from.length, to.length);
        for (int i = 0; i < count; i++) {
            if (name.equals(from[i])) {
                return to[i];
            }
        }
        return null;
    }
}
