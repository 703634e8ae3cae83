package app.dispatch2;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

/**
 * An intent handed to a service, with the future completed once the service is done with it.
 */
public final class IntentTask {
    public final Intent intent;
    public final CompletableFuture<Void> completion = new CompletableFuture<>();

    public IntentTask(Intent intent) {
        this.intent = intent;
    }
}
