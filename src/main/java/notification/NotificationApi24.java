package notification;

import android.app.Notification;
import android.widget.RemoteViews;

/** Notification builder calls that need API 24. */
public final class NotificationApi24 {
    private NotificationApi24() {
    }

    public static Notification.Action.Builder setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allow) {
        return builder.setAllowGeneratedReplies(allow);
    }

    public static Notification.Builder setRemoteInputHistory(Notification.Builder builder, CharSequence[] history) {
        return builder.setRemoteInputHistory(history);
    }

    public static Notification.Builder setCustomContentView(Notification.Builder builder, RemoteViews view) {
        return builder.setCustomContentView(view);
    }
}
