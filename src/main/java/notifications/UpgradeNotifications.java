package notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import alerts.AlertSink;

import com.dorrarex.view.R;
import com.evvania.gui.notifications.NotificationId;

/** The notices shown about an upgrade of the app. */
public final class UpgradeNotifications {
    private UpgradeNotifications() {
    }

    /**
     * Tells the user the upgrade has completed; tapping the notice opens the app. A later notice
     * replaces an earlier one.
     */
    public static void showUpgradeCompleted(Context context, AlertSink alertSink, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationId id = NotificationId.UpdateCompleted;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id.getChannelId())
                .setSmallIcon(R.drawable.ic_notification_ok)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id.ordinal(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id.ordinal(), builder.build());
    }
}
