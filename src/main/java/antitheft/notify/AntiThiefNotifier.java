/*
 * Posts the notification shown for a remote anti-theft command, and holds a fixed lookup from
 * integer codes to command types. The caller passes the message text and the intent to fire on
 * tap. showCommandNotification builds a notification on the anti-theft command channel, with the
 * app name as title and the text as ticker, content line and big-text body. It stamps the current
 * time and runs the result through TransactionCodec both before and after building. It then hands
 * the notification to the system notification manager.
 */
package antitheft.notify;

import app.notification.EndpointService;
import app.notification.NotificationBuilder;

import app.codec.TransactionCodec;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.SparseArray;

import app.core3.AppContextHolder;
import app.antivirus2.PendingIntentFlags;

import com.dorrarex.kts.antitheft.AntiTheftNotificationHolder;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.view.DrawableResources;
import com.dorrarex.view.StringResourceIds;
import com.evvania.gui.notifications.NotificationId;
import com.evvania.kmsshared.settings.SettingsProvider;

import javax.inject.Provider;

import app.antitheft.AntiThiefController;

import app.silentmode.SilentModeInteractor;

public final class AntiThiefNotifier implements AntiTheftNotificationHolder {
    /**
     * Maps integer codes to command types; the static block fills it once with two entries, and
     * get on any other key returns null.
     */
    public static final SparseArray commandTypes;
    public final Context context;
    public final Provider appContextProvider;
    public final Provider notificationManagerProvider;
    public final AntiThiefController clock;
    public final SilentModeInteractor statusStore;
    public final PendingIntentFlags iconResolver;
    public final SettingsProvider settingsProvider;
    public final Provider channelProvider;

    static {
        SparseArray sparseArray = new SparseArray();
        commandTypes = sparseArray;
        sparseArray.put(44, AntiThiefCommandType.GetDeviceLocation);
        sparseArray.put(70, AntiThiefCommandType.Alarm);
    }

    public AntiThiefNotifier(Context context, Provider appContextProvider, 
    Provider notificationManagerProvider, AntiThiefController clock, SilentModeInteractor statusStore, PendingIntentFlags iconResolver,
     SettingsProvider settingsProvider, Provider channelProvider) {
        this.context = context;
        this.appContextProvider = appContextProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.clock = clock;
        this.statusStore = statusStore;
        this.iconResolver = iconResolver;
        this.settingsProvider = settingsProvider;
        this.channelProvider = channelProvider;
    }

    /**
     * The text reaches the notification three ways: unchanged as the ticker, and through
     * limitLength as both the content line and the big-text body.
     */
    public final void showCommandNotification(String text, PendingIntent pendingIntent) {
        NotificationId notificationId = NotificationId.AntiThiefCommand;
        String channelId = notificationId.getChannelId();
        AppContextHolder appContext = (AppContextHolder) this.appContextProvider.get();
        // The builder is created from the context of the injected app-context holder, while the
        // title string below is read from this.context.
        NotificationBuilder builder = new NotificationBuilder(appContext.context, channelId);
        TransactionCodec.decorateBuilder(builder);
        builder.setTicker(text);
        builder.contentTitle = NotificationBuilder.limitLength(this.context.getString(StringResourceIds.app_name));
        builder.contentText = NotificationBuilder.limitLength(text);
        builder.notification.icon = DrawableResources.ic_notification_alert;
        this.clock.getClass();
        // The post time comes straight from the system clock, not from the injected controller.
        builder.notification.when = System.currentTimeMillis();
        builder.setFlag(16, true);
        builder.contentIntent = pendingIntent;
        // The style carries the message again as its big-text body.
        EndpointService style = new EndpointService(0, false);
        style.bigText = NotificationBuilder.limitLength(text);
        builder.setStyle(style);
        Notification notification = builder.build();
        // The notify id is the ordinal of NotificationId.AntiThiefCommand, the same on every call,
        // so a new command notification replaces one still showing instead of adding another.
        TransactionCodec.decorateNotification(notification);
        ((NotificationManager) this.notificationManagerProvider.get()).notify(notificationId.ordinal(), notification);
    }
}
