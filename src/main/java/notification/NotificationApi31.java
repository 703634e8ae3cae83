package notification;

import android.app.Notification;

/** Notification builder calls that need API 31. */
public final class NotificationApi31 {
    private NotificationApi31() {
    }

    public static Notification.Action.Builder setAuthenticationRequired(Notification.Action.Builder builder, boolean required) {
        return builder.setAuthenticationRequired(required);
    }
}
