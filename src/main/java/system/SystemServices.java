package system;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The system services the app looks up.
 */
public final class SystemServices {
    private SystemServices() {
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
