package transaction;

import android.app.Notification;

import app.notification.NotificationBuilder;

/**
 * Checks on the notifications handed to the notification manager: a builder must exist before it
 * is filled, and a built notification before it is posted.
 */
public final class TransactionCodec {
    private TransactionCodec() {
    }

    /** Fails with a NullPointerException when there is no builder to fill. */
    public static NotificationBuilder decorateBuilder(final NotificationBuilder builder) {
        if (builder == null) {
            throw new NullPointerException("Notification builder is null");
        }
        return builder;
    }

    /** Fails with a NullPointerException when the builder gave no notification to post. */
    public static Notification process(final Notification notification) {
        if (notification == null) {
            throw new NullPointerException("Built notification is null");
        }
        return notification;
    }
}
