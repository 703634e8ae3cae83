package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/**
 * Collects the parts of a notification for a channel and builds it.
 */
public class NotificationBuilder {
    /**
     * Longer texts are cut, as the system would drop the whole notification for them.
     */
    public static final int MAX_TEXT_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public boolean showWhen = true;
    public boolean usesChronometer;
    /** Extras handed to the built notification; null until a caller needs one. */
    public Bundle extras;
    /** Milliseconds after which the system cancels the notification; 0 or less keeps it. */
    public long timeout;
    private CharSequence ticker;
    private EndpointService style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        this.ticker = limitLength(ticker);
        return this;
    }

    /**
     * Sets or clears Notification flags, e.g. 16 (auto-cancel) or 2 (ongoing).
     */
    public NotificationBuilder setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
        return this;
    }

    public NotificationBuilder setStyle(EndpointService style) {
        this.style = style;
        return this;
    }

    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setTicker(ticker)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setUsesChronometer(usesChronometer);
        if (extras != null) {
            builder.addExtras(extras);
        }
        if (timeout > 0) {
            builder.setTimeoutAfter(timeout);
        }
        if (style != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(style.bigText));
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
