package app.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.dorrarex.view.DrawableResources;
import com.evvania.gui.notifications.NotificationId;

/**
 * Shows a notification under its id; a newer one with the same id replaces it.
 */
public final class NotificationPresenter {
    public final Context context;

    public NotificationPresenter(Context context) {
        this.context = context;
    }

    public void show(NotificationId id, CharSequence title, CharSequence text) {
        NotificationBuilder builder = new NotificationBuilder(context, id.getChannelId());
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(text);
        builder.setTicker(title);
        builder.notification.icon = DrawableResources.ic_notification_alert;
        builder.setFlag(16, true);
        EndpointService style = new EndpointService(0, false);
        style.bigText = NotificationBuilder.limitLength(text);
        builder.setStyle(style);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id.ordinal(), builder.build());
    }
}
