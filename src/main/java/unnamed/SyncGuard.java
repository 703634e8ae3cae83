package unnamed;

import android.os.Looper;

/**
 * Guards calls that talk to the administration server: they block on the network, so they must
 * not run on the main thread.
 */
public final class SyncGuard {

    /** Throws IllegalStateException when called on the main thread. */
    public static void check() {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null && mainLooper.getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Synchronization with the server must not run on the main thread");
        }
    }
}
