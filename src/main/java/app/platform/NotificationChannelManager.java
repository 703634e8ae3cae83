/*
 * Creates the app's notification channels, one for each KmsNotificationChannel constant, in a
 * single batch call. On API 26 and above the constructor also registers a locale-change broadcast,
 * so the channels are created again after the locale changes.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evvania.gui.notifications.KmsNotificationChannel;

import java.util.ArrayList;

import kes.core.broadcasts.impl.BroadcastRegistry;

public final class NotificationChannelManager {
    public final Context context;

    public NotificationChannelManager(Context appContext, BroadcastRegistry broadcastRegistry) {
        context = appContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Kind 0 makes LocaleChangeReceiver.onReceive call createChannels on this instance.
            broadcastRegistry.register(Intent.ACTION_LOCALE_CHANGED, new LocaleChangeReceiver(this, 0));
        }
    }

    /**
     * Required on API 26+
     */
    public final void createChannels() {
        // Notification channels exist only from API 26 (O); on older versions nothing is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Sized to the number of enum constants, since each yields one channel.
        var channels = new ArrayList<NotificationChannel>(KmsNotificationChannel.values().length);
        for (KmsNotificationChannel value : KmsNotificationChannel.values()) {
            channels.add(value.getNotificationChannel(context));
        }
        var notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating a channel whose ID already exists updates its name and description instead
        // of adding a duplicate.
        notificationManager.createNotificationChannels(channels);
    }
}
