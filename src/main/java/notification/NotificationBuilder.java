/*
 * Turns a NotificationModel into a platform Notification. The builder takes its Context from the
 * ContextHolder and its channel from the model, and build copies the model's text, icon, intent
 * and channel onto it. A progress bar is added only when the model asks for one. The built object
 * is passed to TransactionCodec.decorateNotification before it is returned.
 */
package notification;

import androidx.core.app.NotificationCompat;

import android.app.Notification;

import appcontext.ContextHolder;

import app.codec.TransactionCodec;

import app.time.TimeProvider;

public final class NotificationBuilder {

    public final ContextHolder mContext;
    public final TimeProvider mNotificationManager;

    public NotificationBuilder(TimeProvider notificationManager, ContextHolder context) {
        mNotificationManager = notificationManager;
        mContext = context;
    }

    public final Notification build(NotificationModel model) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.context, model.channelId);

        // Not auto-cancelled and ongoing, so tapping the notification leaves it in place and the
        // user cannot swipe it away.
        builder.setAutoCancel(false);
        builder.setOngoing(true);

        builder.setContentTitle(model.title);
        builder.setContentText(model.content);
        builder.setSmallIcon(model.iconResId);
        builder.setContentIntent(model.pendingIntent);
        mNotificationManager.getClass();
        builder.setWhen(System.currentTimeMillis());
        builder.setChannelId(model.channelId);
        builder.setTicker(null);

        // A progress of -1 means no bar. For example, 40 draws a determinate bar at 40 of 100.
        if (model.progress != -1) {
            builder.setProgress(100, model.progress, false);
        }

        final Notification architectureComponentNotification = builder.build();
        // Decoration runs on the finished object, after builder.build().
        TransactionCodec.decorateNotification(architectureComponentNotification);
        return architectureComponentNotification;
    }
}
