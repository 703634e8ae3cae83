package notification;

import E.D_2;

import android.app.Notification;

import appcontext.ContextHolder;

import codec.TransactionCodec;

import time.TimeProvider;

public final class NotificationBuilder {

    public final ContextHolder mContext;
    public final TimeProvider mNotificationManager;

    public NotificationBuilder(TimeProvider notificationManager, ContextHolder context) {
        mNotificationManager = notificationManager;
        mContext = context;
    }

    public final Notification build(NotificationModel model) {
        D_2 builder = new D_2(mContext.context, model.channelId);

        builder.c(16, false);
        builder.c(2, true);

        builder.e = D_2.b(model.title);
        builder.f = D_2.b(model.content);
        Notification notification = builder.C;
        notification.icon = model.iconResId;
        builder.g = model.pendingIntent;
        // This throws NullPointerException here if the time provider is null. The timestamp itself
        // comes from System.currentTimeMillis.
        mNotificationManager.getClass();
        notification.when = System.currentTimeMillis();
        builder.s = model.channelId;
        builder.f(null);

        // A progress of -1 skips the progress fields. Any other value, such as 40, is stored
        // against a maximum of 100.
        if (model.progress != -1) {
            builder.p = 100;
            builder.q = model.progress;
            builder.r = false;
        }

        final Notification architectureComponentNotification = builder.a();
        TransactionCodec.process(architectureComponentNotification);
        return architectureComponentNotification;
    }
}
