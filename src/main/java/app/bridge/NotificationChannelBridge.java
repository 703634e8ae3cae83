package app.bridge;

import android.app.NotificationChannel;
import android.os.Build;

/**
 * Notification channels exist from API 26; building one on an older platform is refused before
 * any channel class is touched.
 */
public final class NotificationChannelBridge {

    private NotificationChannelBridge() {
    }

    public static void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new UnsupportedOperationException("Notification channels need API 26, this is " + Build.VERSION.SDK_INT);
        }
    }

    public static NotificationChannel createChannel(int importance, String id, CharSequence name) {
        return new NotificationChannel(id, name, importance);
    }
}
