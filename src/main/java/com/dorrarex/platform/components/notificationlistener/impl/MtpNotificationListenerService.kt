package com.dorrarex.platform.components.notificationlistener.impl

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.dorrarex.platform.components.notificationlistener.impl.utils.NotificationEventMapper
import events.ListenerConnected
import events.ListenerDisconnected
import events.NotificationPostedEvent
import events.NotificationRemovedEvent
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.log.AppLog as Logger
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

internal class MtpNotificationListenerService() : NotificationListenerService(), DIAware {
    override val di: DI by closestDI()

    /**
     * Four pool threads run the launched handlers, so events can be processed concurrently and
     * need not finish in the order they arrived.
     */
    private val scope =
        CoroutineScope(Executors.newFixedThreadPool(4).asCoroutineDispatcher())

    private val notificationEventRepository: NotificationEventRepository by instance()

    /**
     * Copy-on-write, because handlers on several pool threads read this list while a refresh
     * clears and refills it.
     */
    private val activeNotifications: MutableList<StatusBarNotification> =
        CopyOnWriteArrayList()

    override fun onBind(intent: Intent?): IBinder? {
        Logger.debug(logTag, "onBind()")
        return super.onBind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(logTag, "onDestroy()")
    }

    override fun onInterruptionFilterChanged(interruptionFilter: Int) {
        Logger.debug(
            logTag,
            "onInterruptionFilterChanged(interruptionFilter = $interruptionFilter)"
        )
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        Logger.debug(logTag, "onListenerConnected()")
        connectionState.value = ListenerConnected
        // Cancelling first keeps at most one coroutine collecting cancel requests, even across
        // reconnects.
        connectionJob?.cancel()
        connectionJob = scope.launch {
            refreshActiveNotifications(this@MtpNotificationListenerService)

            // This collect never ends by itself, so it runs until the job is cancelled on
            // disconnect or on the next connect.
            notificationEventRepository.cancelRequests.collect { key ->
                cancelNotification(key)
            }
        }
        // requestRebind is available from API 24 only. A failure is logged so that the connect
        // callback still completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            runCatching {
                requestRebind(ComponentName(this, serviceClass))
            }.onFailure {
                Logger.error(logTag, "rebind service onConnected failed", it)
            }
        }
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        Logger.debug(logTag, "onListenerDisconnected()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            runCatching {
                requestRebind(ComponentName(this, serviceClass))
            }.onFailure {
                Logger.error(logTag, "rebind service onDisconnected failed", it)
            }
        }
        connectionState.value = ListenerDisconnected
        connectionJob?.cancel()
        // Clearing the list means removal lookups never match notifications cached before the
        // disconnect.
        activeNotifications.clear()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Logger.debug(logTag, "onLowMemory()")
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        // The app's own notifications are ignored for both posting and removal.
        if (sbn != null && sbn.packageName != packageName) {
            Logger.debug(logTag, "onNotificationPosted(), sbn = $sbn")
            scope.launch {
                // The state is checked only when the coroutine runs, so an event queued just
                // before a disconnect is dropped.
                if (connectionState.value == ListenerConnected) {
                    // add the notification only if the state is "connected"
                    // skip notifications tagged "ranker_group"
                    if (sbn.tag != "ranker_group") {
                        val event = NotificationEventMapper.map(
                            sbn,
                            true,
                            this@MtpNotificationListenerService
                        )
                        notificationEventRepository.mutableEvents.tryEmit(NotificationPostedEvent(event))
                    }
                    refreshActiveNotifications(this@MtpNotificationListenerService)
                }
            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        if (sbn != null && sbn.packageName != packageName) {
            Logger.debug(logTag, "onNotificationRemoved(), sbn = $sbn")
            scope.launch {
                if (connectionState.value == ListenerConnected) {
                    // Matching uses id and package only, not tag. The first cached entry wins, and
                    // if nothing is cached the removed notification itself is mapped.
                    val openedNotification: StatusBarNotification? =
                        activeNotifications.firstOrNull {
                            it.id == sbn.id && it.packageName == sbn.packageName
                        }
                    val event = NotificationEventMapper.map(
                        openedNotification ?: sbn,
                        false,
                        this@MtpNotificationListenerService
                    )
                    notificationEventRepository.mutableEvents.tryEmit(NotificationRemovedEvent(event))
                    refreshActiveNotifications(this@MtpNotificationListenerService)
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = super.onStartCommand(intent, flags, startId)
        Logger.debug(
            logTag,
            "onStartCommand(flags = $flags, startId = $startId) returns $result"
        )
        return result
    }

    override fun onTrimMemory(level: Int) {
        Logger.debug(logTag, "onTrimMemory(level = $level)")
        super.onTrimMemory(level)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.debug(logTag, "onUnbind()")
        return super.onUnbind(intent)
    }

    // Replaces the cached list with the notifications currently shown by the system
    private fun refreshActiveNotifications(service: MtpNotificationListenerService) {
        val activeNotifications = service.activeNotifications
        activeNotifications.clear()
        // A null result or a failure leaves the list empty rather than keeping stale entries.
        runCatching { service.getActiveNotifications()?.let { activeNotifications.addAll(it) } }
            .onFailure { Logger.error(logTag, "activeNotifications failed", it) }
    }

    companion object {
        private val serviceClass = MtpNotificationListenerService::class.java
        private val logTag: String = MtpNotificationListenerService::class.java.simpleName

        // Connection state of the listener, null until the first connection
        internal val connectionState = MutableStateFlow<listenerstate.ServiceState?>(null)

        private var connectionJob: Job? = null
    }
}
