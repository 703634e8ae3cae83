package notification;

import android.app.Notification;

/** Notification builder calls that need API 29. */
public final class NotificationApi29 {
    private NotificationApi29() {
    }

    public static Notification.Action.Builder setContextual(Notification.Action.Builder builder, boolean contextual) {
        return builder.setContextual(contextual);
    }

    public static Notification.Builder setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allow) {
        return builder.setAllowSystemGeneratedContextualActions(allow);
    }

    public static Notification.Builder setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata metadata) {
        return builder.setBubbleMetadata(metadata);
    }
}
