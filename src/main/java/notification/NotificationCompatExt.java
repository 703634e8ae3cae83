package notification;

import android.app.Notification;
import android.media.AudioAttributes;
import android.net.Uri;

/** Notification builder calls of API 21 for category, colour, visibility, sound and people. */
public final class NotificationCompatExt {
    private NotificationCompatExt() {
    }

    public static Notification.Builder setCategory(Notification.Builder builder, String category) {
        return builder.setCategory(category);
    }

    public static Notification.Builder setColor(Notification.Builder builder, int color) {
        return builder.setColor(color);
    }

    public static Notification.Builder setVisibility(Notification.Builder builder, int visibility) {
        return builder.setVisibility(visibility);
    }

    public static Notification.Builder setPublicVersion(Notification.Builder builder, Notification publicVersion) {
        return builder.setPublicVersion(publicVersion);
    }

    @SuppressWarnings("deprecation")
    public static Notification.Builder setSound(Notification.Builder builder, Uri sound, AudioAttributes attributes) {
        return builder.setSound(sound, attributes);
    }

    @SuppressWarnings("deprecation")
    public static Notification.Builder addPerson(Notification.Builder builder, String uri) {
        return builder.addPerson(uri);
    }
}
