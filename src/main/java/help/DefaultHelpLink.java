package help;

import android.content.Context;
import android.net.Uri;

import app.wifi.ReceiverController;

import ba.HelpUrls;

/**
 * The app's main help page, shown when the device's settings come from the Security Center.
 */
public final class DefaultHelpLink {
    public static final String TARGET = "kes_help";

    private DefaultHelpLink() {
    }

    public static Uri getUri(Context context) {
        return new ReceiverController(TARGET, HelpUrls.REDIRECT_BASE).buildHelpUrl(context);
    }
}
