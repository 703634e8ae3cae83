package locale;

import android.content.Context;
import android.content.Intent;

import app.platform.LocaleChangeReceiver;
import kes.core.broadcasts.impl.BroadcastRegistry;

/**
 * Keeps the application's resources in the locale the user picks in the system settings: a
 * locale change is received and applied to the application context's configuration.
 */
public final class ReceiverContext {
    public final Context context;

    public ReceiverContext(Context context, BroadcastRegistry broadcastRegistry) {
        this.context = context;
        broadcastRegistry.register(Intent.ACTION_LOCALE_CHANGED, new LocaleChangeReceiver(this, 1));
    }
}
