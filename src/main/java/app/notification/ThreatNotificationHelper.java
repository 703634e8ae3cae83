package app.notification;

import android.content.Context;

import javax.inject.Provider;

/**
 * What the threat notifications are shown with, and whether threats without a type are shown too.
 */
public final class ThreatNotificationHelper {
    public final Context context;
    public final Provider<NotificationPresenter> presenterProvider;
    public final Flag extendedNotificationsFlag;

    public ThreatNotificationHelper(Context context, Provider<NotificationPresenter> presenterProvider, Flag extendedNotificationsFlag) {
        this.context = context;
        this.presenterProvider = presenterProvider;
        this.extendedNotificationsFlag = extendedNotificationsFlag;
    }

    public interface Flag {
        boolean isEnabled();
    }
}
