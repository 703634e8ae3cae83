/*
 * Builds the app's notifications and posts them off the caller's thread. postNotification checks
 * the silent-mode gate and then queues a ScheduledLicenseTask on a single-thread executor, so
 * queued notifications run one at a time in submission order. buildNotification assembles a
 * notification with the app name as title, a big-text body, auto-cancel and the build time.
 * AntivirusNotifier also calls buildNotification directly and posts the result itself.
 */
package notification2;

import androidx.core.app.NotificationCompat;

import app.antivirus2.PendingIntentFlags;
import app.core3.AppContextHolder;
import app.license.ScheduledLicenseTask;
import intents.PendingIntentFactory;
import app.silentmode.SilentModeInteractor;
import app.codec.TransactionCodec;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.Spanned;
import android.text.SpannedString;

import com.dorrarex.view.DrawableResources;
import com.dorrarex.view.StringResourceIds;
import com.evvania.gui.notifications.NotificationId;
import com.evvania.kmsshared.ThreadFactories;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import dagger.Lazy;

public final class NotificationPoster {
    public final Context context;
    public final Lazy notificationManagerProvider;
    public final AppContextHolder channelProvider;
    public final PendingIntentFactory pendingIntentFactory;
    public final SilentModeInteractor notificationsEnabled;
    public final PendingIntentFlags flagsProvider;
    /**
     * Having one worker thread keeps queued notifications in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT);

    public static final String TAG = NotificationPoster.class.getSimpleName();
    public static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3);

    public NotificationPoster(Context context,
                              Lazy notificationManagerProvider,
                              PendingIntentFactory ntficationPendingIntentFactory,
                              AppContextHolder channelProvider,
                              SilentModeInteractor notificationsEnabled,
                              PendingIntentFlags flagsProvider) {
        this.context = context;
        this.notificationManagerProvider = notificationManagerProvider;
        this.channelProvider = channelProvider;
        this.pendingIntentFactory = ntficationPendingIntentFactory;
        this.notificationsEnabled = notificationsEnabled;
        this.flagsProvider = flagsProvider;
    }

    /**
     * contentText is the collapsed line and tickerText fills the expanded big-text view. For a
     * file monitor hit, that means the short HTML line collapsed and the full message expanded.
     */
    public final Notification buildNotification(Spanned contentText,
                                   SpannedString tickerText,
                                   String channelId,
                                   PendingIntent pendingIntent) {
        // Strings are read from this.context, while the builder is created with
        // channelProvider.context.
        String appName = context.getString(StringResourceIds.app_name);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(channelProvider.context, channelId);
        TransactionCodec.applyDefaults(nb);
        nb.setContentTitle(appName);
        nb.setTicker(tickerText);
        nb.setContentText(contentText);
        nb.setSmallIcon(DrawableResources.ic_notification_ok);
        nb.setContentIntent(pendingIntent);
        pendingIntentFactory.getClass();
        // Stamped when the notification is built, so a notification that waited in the executor
        // shows a time later than the event.
        nb.setWhen(System.currentTimeMillis());
        // The notification is dismissed when the user taps it.
        nb.setAutoCancel(true);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(tickerText);
        nb.setStyle(style);
        Notification notification2 = nb.build();
        TransactionCodec.decorateNotification(notification2);
        return notification2;
    }

    public final void postNotification(NotificationId id, Spanned contentText, SpannedString tickerText) {
        // The gate is checked at submission. A notification already queued still runs if silent
        // mode turns on before it executes.
        if (notificationsEnabled.isAllowed()) {
            ScheduledLicenseTask task = new ScheduledLicenseTask(this, id, contentText, tickerText, 1);
            executor.execute(task);
        }
    }
}
