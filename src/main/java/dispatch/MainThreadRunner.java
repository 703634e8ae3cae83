package dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread of the app.
 */
public final class MainThreadRunner {
    private final Handler handler;

    private MainThreadRunner(Looper looper) {
        this.handler = new Handler(looper);
    }

    /** A runner for the main thread of the context's app. */
    public static MainThreadRunner from(Context context) {
        return new MainThreadRunner(context.getMainLooper());
    }

    /** Queues the action on the main thread; false if the main looper is quitting. */
    public boolean post(Runnable action) {
        return this.handler.post(action);
    }
}
