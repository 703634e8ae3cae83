package app.intents;

import android.content.Intent;

/**
 * A received broadcast intent, handed on to the task that handles it.
 */
public final class IntentWrapper {
    public final Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }
}
