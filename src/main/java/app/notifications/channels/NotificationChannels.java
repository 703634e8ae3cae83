package app.notifications.channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.evvania.gui.notifications.KmsNotificationChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the application's notification channels (Android 8 and later); without them no
 * notification is shown.
 */
public final class NotificationChannels {
    public final Context context;

    public NotificationChannels(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = new ArrayList<>();
            for (KmsNotificationChannel value : KmsNotificationChannel.values()) {
                channels.add(value.getNotificationChannel(context));
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannels(channels);
        }
    }
}
