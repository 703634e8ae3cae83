package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel that push notifications fall back to when the app names none.
 */
public final class ChannelSupport {
    public static final String FALLBACK_CHANNEL_ID = "fcm_fallback_notification_channel";

    private ChannelSupport() {
    }

    /** The fallback channel, or null while it is not created yet. */
    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel(FALLBACK_CHANNEL_ID);
    }

    /** A new fallback channel of default importance, shown under the given name. */
    public static NotificationChannel createFallbackChannel(String name) {
        return new NotificationChannel(FALLBACK_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
