package messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hands a push event, such as a new token, to the app's messaging service, wrapped in the
 * messaging event action that service listens to.
 */
public final class TokenIntentHandler {
    private final Context context;

    public TokenIntentHandler(Context context) {
        this.context = context;
    }

    public void handle(Intent intent) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT");
        event.setPackage(this.context.getPackageName());
        event.putExtra("wrapped_intent", intent);
        try {
            this.context.startService(event);
        } catch (IllegalStateException | SecurityException e) {
            Log.w("FirebaseMessaging", "Failed to deliver " + intent.getAction() + " to the messaging service", e);
        }
    }
}
