package help;

import android.content.Context;
import android.net.Uri;

import app.wifi.ReceiverController;

import ba.HelpUrls;

/**
 * The help page for a device whose settings come from managed configurations.
 */
public final class ManagedHelpLink {
    public static final String TARGET = "kes_help_managed_configurations";

    private ManagedHelpLink() {
    }

    public static Uri getUri(Context context) {
        return new ReceiverController(TARGET, HelpUrls.REDIRECT_BASE).buildHelpUrl(context);
    }
}
