package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;

/** Notification builder calls available on every supported API level. */
public final class NotificationCompatImpl {
    private NotificationCompatImpl() {
    }

    @SuppressWarnings("deprecation")
    public static Notification.Action.Builder createActionBuilder(int icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }

    public static Notification.Action.Builder addExtras(Notification.Action.Builder builder, Bundle extras) {
        return builder.addExtras(extras);
    }

    public static Notification.Action buildAction(Notification.Action.Builder builder) {
        return builder.build();
    }

    public static Notification.Builder addAction(Notification.Builder builder, Notification.Action action) {
        return builder.addAction(action);
    }

    public static Notification.Builder setLocalOnly(Notification.Builder builder, boolean localOnly) {
        return builder.setLocalOnly(localOnly);
    }

    public static Notification.Builder setGroup(Notification.Builder builder, String groupKey) {
        return builder.setGroup(groupKey);
    }

    public static Notification.Builder setSortKey(Notification.Builder builder, String sortKey) {
        return builder.setSortKey(sortKey);
    }

    public static Notification.Builder setGroupSummary(Notification.Builder builder, boolean groupSummary) {
        return builder.setGroupSummary(groupSummary);
    }
}
