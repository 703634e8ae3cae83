package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

/**
 * What a compat notification is made of before the platform builder is filled from it. The
 * {@link #notification} holds the parts kept on the notification itself: when, icon, sound,
 * lights, vibration, flags and defaults.
 */
public final class NotificationParams {
    public final Context context;
    public final Notification notification = new Notification();
    public final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
    public final ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();
    public ArrayList<Person> persons = new ArrayList<>();
    public ArrayList<String> people = new ArrayList<>();
    public String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public IconCompat largeIcon;
    public RemoteViews contentView;
    public Bundle extras;
    public int number;
    public int priority;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public boolean useChronometer;
    public boolean showWhen = true;
    public boolean localOnly;
    public String groupKey;
    public String category;
    public int color;
    public int visibility;
    public long timeoutAfter;
    public boolean allowSystemActions = true;

    public NotificationParams(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = Notification.STREAM_DEFAULT;
    }
}
