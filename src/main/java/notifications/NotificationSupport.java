package notifications;

import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/** Helpers for the notifications of push messages. */
public final class NotificationSupport {
    private static final String TAG = "FirebaseMessaging";

    /** Request codes of the pending intents; each notification takes the next one. */
    public static final AtomicInteger requestCodes = new AtomicInteger((int) SystemClock.elapsedRealtime());

    private NotificationSupport() {
    }

    /**
     * Whether the drawable can be a notification's small icon: it must exist, and on Android 8.0
     * an adaptive icon would crash the system UI, so it is refused there.
     */
    public static boolean isValidIcon(Resources resources, int resId) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return true;
        }
        try {
            Drawable icon = resources.getDrawable(resId, null);
            if (icon instanceof AdaptiveIconDrawable) {
                Log.e(TAG, "Adaptive icons cannot be used in notifications. Ignoring icon id: " + resId);
                return false;
            }
            return true;
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Couldn't find resource " + resId + ", treating it as an invalid icon");
            return false;
        }
    }
}
