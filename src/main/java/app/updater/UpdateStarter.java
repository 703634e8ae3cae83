/*
 * Starts at most one update at a time.
 */
package app.updater;

import android.content.Context;

import app.concurrent.TaskExecutor;
import app.logging.UpdateStartCallback;
import app.util2.SharedState;
import ksn.discovery.ContentInfoBuilder;
import performance.logging.WifiSecurityHelper;

import java.lang.ref.WeakReference;

public final class UpdateStarter {
    /**
     * The executor is static, so every instance shares it.
     */
    public static final TaskExecutor executor = new TaskExecutor(new WifiSecurityHelper(1));
    public volatile boolean cancelled;
    public WeakReference contextRef;
    public ContentInfoBuilder updater;

    public final boolean start(SharedState sharedState) {
        synchronized (this) {
            // Without a context reference, the request is marked as cancelled instead of started.
            if (this.contextRef == null) {
                this.cancelled = true;
                return false;
            }
            if (this.updater != null) {
                return false;
            }
            // The updater is assigned inside the lock, so a concurrent call sees it and returns
            // false.
            this.updater = new ContentInfoBuilder(1);
        }
        // The context is read outside the lock and may already have been collected, which gives
        // false.
        Context context = (Context) this.contextRef.get();
        if (context == null) {
            return false;
        }
        boolean start;
        synchronized (this) {
            start = ContentInfoBuilder.start(this.updater, context, new UpdateStartCallback(this, sharedState));
            if (!start) {
                // On a failed start, the slot is cleared so a later call can try again.
                this.updater = null;
            }
        }
        return start;
    }
}
