/*
 * Builds a compliance-alert notification for a NotificationId and returns the builder. The title
 * comes from a string resource, and the message is used as ticker, text and big text. An expiry is
 * derived from a deadline, and tapping opens KesIssuesActivity.
 */
package app.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.antivirus2.PendingIntentFlags
import app.core3.AppContextHolder
import com.dorrarex.issues.KesIssuesActivity
import com.dorrarex.view.DrawableResources
import com.dorrarex.view.StringResourceIds
import com.evvania.gui.notifications.NotificationId
import app.notification.EndpointService as BigTextStyle
import app.notification.NotificationBuilder as NotificationFactory
import javax.inject.Provider
import app.time.TimeProvider
import transaction.TransactionCodec

class IssueNotificationBuilder(
    @JvmField val context: Context,
    @JvmField val factory: Provider<AppContextHolder>,
    @JvmField val notificationManager: Provider<*>,
    @JvmField val pendingIntentUtils: PendingIntentFlags,
    @JvmField val timeProvider: TimeProvider
) {
    @JvmField val shownIds = HashSet<Any?>()

    fun buildNotification(
        id: NotificationId,
        message: String,
        value: Long
    ): NotificationFactory {
        val channelId = id.getChannelId()
        val factory: NotificationFactory = NotificationFactory(
            factory.get().context,
            channelId
        )
        TransactionCodec.decorateBuilder(factory)
        factory.contentTitle = NotificationFactory.limitLength(context.getString(StringResourceIds.str_notification_compliance_title))
        factory.notification.icon = DrawableResources.ic_notification_alert
        factory.setFlag(16, false)
        factory.setFlag(2, true)
        factory.setTicker(message)
        // Text and big text are passed through limitLength, while the ticker above gets the raw
        // message.
        factory.contentText = NotificationFactory.limitLength(message)
        val style = BigTextStyle(0, false)
        style.bigText = NotificationFactory.limitLength(message)
        factory.setStyle(style)
        // value is an absolute time in epoch milliseconds, so the timeout is the time left. A
        // deadline 60000 ms ahead gives 60000, and a past deadline gives a negative number.
        factory.timeout = value - System.currentTimeMillis()
        val intent = Intent(context, KesIssuesActivity::class.java).apply {
            // With SINGLE_TOP, a KesIssuesActivity already on top receives the intent instead of a
            // new instance starting.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        factory.contentIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntentFlags.withImmutableFlag(0)
        )
        return factory
    }
}
