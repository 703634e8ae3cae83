package app.codec;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import app.notification.NotificationBuilder;

/**
 * The settings every notification of the app gets: their content stays hidden on a secure lock
 * screen, which shows only that a notification from the app is there. Builders are set up before
 * their content is filled in, finished notifications once more after build().
 */
public final class TransactionCodec {

    private TransactionCodec() {
    }

    public static void applyDefaults(NotificationCompat.Builder builder) {
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
    }

    /** For a notification already built. */
    public static void applyDefaults(Notification notification) {
        decorateNotification(notification);
    }

    public static void decorateBuilder(NotificationBuilder builder) {
        builder.notification.visibility = Notification.VISIBILITY_PRIVATE;
    }

    public static void decorateNotification(Notification notification) {
        notification.visibility = Notification.VISIBILITY_PRIVATE;
    }

    public static void prepare(Notification notification) {
        decorateNotification(notification);
    }
}
