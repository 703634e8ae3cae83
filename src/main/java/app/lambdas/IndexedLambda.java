package app.lambdas;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * An executor picked by index: kind 14 runs tasks on the main thread, every other kind runs them
 * on the calling thread.
 */
public final class IndexedLambda implements Executor {
    public static final int MAIN_THREAD = 14;

    public final int kind;
    private Handler handler;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        if (kind != MAIN_THREAD) {
            command.run();
            return;
        }
        Handler mainHandler;
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            mainHandler = handler;
        }
        mainHandler.post(command);
    }
}
