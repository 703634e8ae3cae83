package intents;

import android.content.Context;

/**
 * Makes the pending intents that the app's notifications open, for the application context.
 */
public final class PendingIntentFactory {
    public final Context context;

    public PendingIntentFactory(Context context) {
        this.context = context.getApplicationContext();
    }
}
