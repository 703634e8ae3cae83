package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Keeps the device awake while a wakeful intent is handled; complete releases the wake lock taken
 * for the intent.
 */
public final class IntentDispatcher {
    /** Extra marking an intent that holds the wake lock. */
    public static final String EXTRA_WAKEFUL_INTENT = "com.google.firebase.iid.WakeLockHolder.wakefulintent";
    private static final long WAKE_LOCK_TIMEOUT_MS = 60000L;
    private static final Object lock = new Object();
    private static PowerManager.WakeLock wakeLock;

    private IntentDispatcher() {
    }

    /** Takes the wake lock for the intent until complete is called or a minute has passed. */
    public static void start(Context context, Intent intent) {
        synchronized (lock) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:com.google.firebase.iid.WakeLockHolder");
                wakeLock.setReferenceCounted(true);
            }
            intent.putExtra(EXTRA_WAKEFUL_INTENT, true);
            wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
        }
    }

    /** Releases the wake lock of a wakeful intent; other intents are left as they are. */
    public static void complete(Intent intent) {
        synchronized (lock) {
            if (wakeLock != null && intent.getBooleanExtra(EXTRA_WAKEFUL_INTENT, false)) {
                intent.putExtra(EXTRA_WAKEFUL_INTENT, false);
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }
}
