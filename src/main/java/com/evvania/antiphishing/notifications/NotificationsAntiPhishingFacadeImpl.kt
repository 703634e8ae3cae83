package com.evvania.antiphishing.notifications

import android.content.Intent
import app.log.AppLog
import com.dorrarex.components.urlchecker.UrlCategory
import com.dorrarex.components.urlchecker.UrlChecker
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum
import com.dorrarex.platform.components.notificationlistener.impl.NotificationListenerImpl
import com.dorrarex.platform.components.notificationlistener.impl.NotificationServicePermissionHelperImpl
import com.dorrarex.platform.components.notificationlistener.impl.utils.NotificationData
import com.evvania.antiphishing.notifications.ui.block.PhishingNotificationsActivity
import com.evvania.events.BaseKesEventRepositoryImpl
import events.NotificationPostedEvent
import events.NotificationRemovedEvent
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notificationlistener.NotificationEventListener
import notificationlistener.NotificationListener

/**
 * Reads the notifications of other apps through the notification listener, checks the links in
 * each posted one and takes a notification with a phishing or malware link off the status bar,
 * keeping it in [phishingNotifications] for the block screen, which it opens.
 *
 * A blocked notification that disappears before the listener could cancel it (the user or its app
 * removed it first) is kept as hidden.
 */
class NotificationsAntiPhishingFacadeImpl(
    internal val permissionHelper: NotificationServicePermissionHelperImpl,
    internal val notificationListener: NotificationListener,
    val eventListenerHolder: Lazy<NotificationEventListener>,
    internal val eventBus: BaseKesEventRepositoryImpl,
    private val urlChecker: UrlChecker,
) : NotificationsFacade {

    /** The listener service is connected to the system. */
    internal val serviceConnected = AtomicBoolean(false)

    private val mutableAccessGranted = MutableStateFlow(permissionHelper.isAccessGranted())

    override val accessGranted: StateFlow<Boolean> = mutableAccessGranted

    private val mutablePhishingNotifications = MutableStateFlow<List<PhishingNotification>>(emptyList())

    override val phishingNotifications: StateFlow<List<PhishingNotification>> = mutablePhishingNotifications

    /** Keys whose cancellation was asked of the listener and not yet seen removed. */
    private val pendingCancels: MutableSet<String> = Collections.synchronizedSet(HashSet())

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val started = AtomicBoolean(false)

    /** Starts following the access setting, the listener service and the notifications; once. */
    fun start() {
        if (!started.compareAndSet(false, true)) {
            return
        }
        scope.launch { observeNotificationAccessFlow() }
        scope.launch { observeNotificationServiceState() }
        scope.launch { startObservingNotificationEvents() }
    }

    override fun isAccessGranted(): Boolean = permissionHelper.isAccessGranted()

    /** The list of notification listeners changed in the system settings: the access is read again. */
    internal fun onNotificationAccessChanged(selfChange: Boolean) {
        val granted = permissionHelper.isAccessGranted()
        AppLog.debug(TAG, "notification access changed (selfChange = $selfChange), granted = $granted")
        mutableAccessGranted.value = granted
    }

    internal fun newNotificationReceived(event: NotificationEvent) {
        when (event) {
            is NotificationPostedEvent -> onPosted(event.notification)
            is NotificationRemovedEvent -> onRemoved(event.notification)
        }
    }

    private fun onPosted(notification: NotificationData) {
        val detectedLinks = notification.urls.mapNotNull(::checkLink)
        if (detectedLinks.isEmpty()) {
            return
        }
        AppLog.debug(TAG, "dangerous links in a notification of ${notification.packageName}: ${detectedLinks.size}")
        val phishingNotification = PhishingNotification(
            notification.key,
            notification.packageName,
            notification.appLabel,
            notification.title,
            notification.text,
            notification.postTime,
            detectedLinks,
            false,
        )
        // A reposted notification replaces its earlier entry.
        mutablePhishingNotifications.update { list ->
            list.filterNot { it.key == notification.key } + phishingNotification
        }
        pendingCancels.add(notification.key)
        if (!(notificationListener as NotificationListenerImpl).cancelNotification(notification.key)) {
            pendingCancels.remove(notification.key)
            AppLog.debug(TAG, "cancel request dropped for a notification of ${notification.packageName}")
        }
        val context = permissionHelper.context
        context.startActivity(Intent(context, PhishingNotificationsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun onRemoved(notification: NotificationData) {
        if (pendingCancels.remove(notification.key)) {
            return
        }
        mutablePhishingNotifications.update { list ->
            list.map { if (it.key == notification.key && !it.isHidden) it.withHidden(true) else it }
        }
    }

    /** The category of a dangerous link, or null for a link that is not known as dangerous. */
    private fun checkLink(url: String): DetectedLink? {
        val categories = UrlCategory.getCategoriesByMask(
            urlChecker.checkUrlSafe(url, UrlCheckerClientEnum.SmsClient).mCategories
        )
        return when {
            categories.contains(UrlCategory.Malware) -> DetectedLink(url, DetectedLinkCategory.Malware)
            categories.contains(UrlCategory.Phishing) -> DetectedLink(url, DetectedLinkCategory.Phishing)
            else -> null
        }
    }

    private companion object {
        const val TAG = "NotificationsAntiPhishing"
    }
}
