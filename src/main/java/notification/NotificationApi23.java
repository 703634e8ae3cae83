package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/** Notification builder calls that need API 23. */
public final class NotificationApi23 {
    private NotificationApi23() {
    }

    public static Notification.Action.Builder createActionBuilder(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }

    public static Notification.Builder setLargeIcon(Notification.Builder builder, Icon icon) {
        return builder.setLargeIcon(icon);
    }
}
