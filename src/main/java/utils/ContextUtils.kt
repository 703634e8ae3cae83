package utils

import android.content.Context
import androidx.core.app.NotificationCompat
import app.di.ComponentHolder
import com.evvania.R
import com.evvania.gui.notifications.NotificationId

/**
 * The application context and the plain notifications built from it.
 */
object ContextUtils {

    /** The application context, from the application component. */
    @JvmStatic
    fun getAppContext(): Context = ComponentHolder.instance.getAppComponent().getContext()

    /**
     * A builder for an ongoing notification of the foreground channel with [title] and
     * [description]; the caller adds its actions and builds it.
     */
    @JvmStatic
    fun createNotificationBuilder(context: Context, title: String, description: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, NotificationId.Foreground.channelId)
            .setSmallIcon(R.drawable.ic_notification_alert)
            .setContentTitle(title)
            .setContentText(description)
            .setStyle(NotificationCompat.BigTextStyle().bigText(description))
            .setOngoing(true)
}
