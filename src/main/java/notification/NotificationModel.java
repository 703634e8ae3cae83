/*
 * Immutable holder for what one notification shows: title, styled content, icon resource,
 * progress, tap intent and channel. Instances act as values. equals and hashCode use the same five
 * fields, so equal models always hash alike. channelId is left out of both, so two models that
 * differ only in channel are equal.
 */
package notification;

import android.app.PendingIntent;
import android.text.Spanned;

import java.util.Objects;

public final class NotificationModel {

    /**
     * Must be non-null: equals and hashCode dereference it directly.
     */
    public final String title;
    /**
     * Must be non-null for the same reason as title.
     */
    public final Spanned content;
    public final int iconResId;
    /**
     * -1 is read by NotificationBuilder as "no progress bar".
     */
    public final int progress;
    /**
     * May be null. Objects.equals and the null check in hashCode both allow it.
     */
    public final PendingIntent pendingIntent;

    public final String channelId;

    public NotificationModel(String title, Spanned content, int iconResId, int progress, PendingIntent pendingIntent,
                             String channelId) {
        this.title = title;
        this.content = content;
        this.iconResId = iconResId;
        this.progress = progress;
        this.pendingIntent = pendingIntent;

        this.channelId = channelId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared, not instanceof, although the class is final anyway.
        if (o == null || NotificationModel.class != o.getClass()) return false;

        final NotificationModel that = (NotificationModel) o;

        if (iconResId != that.iconResId) return false;
        if (progress != that.progress) return false;
        if (!title.equals(that.title)) return false;
        if (!content.equals(that.content)) return false;
        return Objects.equals(pendingIntent, that.pendingIntent);
    }

    @Override
    public final int hashCode() {
        int result = title.hashCode();
        result = 31 * result + content.hashCode();
        result = 31 * result + iconResId;
        result = 31 * result + progress;
        result = 31 * result + (pendingIntent != null ? pendingIntent.hashCode() : 0);
        return result;
    }

    /**
     * Unlike equals, this output includes channelId.
     */
    @Override
    public final String toString() {
        return "NotificationModel{" +
                "mTitle='" + title + '\'' +
                ", mContent=" + content +
                ", mIconResId=" + iconResId +
                ", mProgress=" + progress +
                ", mChannelId='" + channelId + '\'' +
                ", mPendingIntent='" + pendingIntent + '\'' +
                '}';
    }
}
