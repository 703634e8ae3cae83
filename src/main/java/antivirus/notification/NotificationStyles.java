/*
 * Carries the Context used to resolve notification strings and the status checker that the status
 * text consults; HTML_COLOR_PREFIX opens two tags that callers close with </font></b>.
 */
package antivirus.notification;

import android.content.Context;

public final class NotificationStyles {
    // Opening tags for bold, coloured notification text.
    public static final String HTML_COLOR_PREFIX = " <b><font color=\"#" + Integer.toHexString(-256) + "\">";
    public final Context context;
    public final AntivirusStatusChecker statusChecker;

    public NotificationStyles(Context context, AntivirusStatusChecker antivirusStatusChecker) {
        this.context = context;
        this.statusChecker = antivirusStatusChecker;
    }
}
