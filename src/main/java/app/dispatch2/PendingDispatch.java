package app.dispatch2;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Work waiting to be dispatched; its task completes when the work is done.
 */
public final class PendingDispatch {
    public final Object payload;
    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

    public PendingDispatch(Object payload) {
        this.payload = payload;
    }
}
