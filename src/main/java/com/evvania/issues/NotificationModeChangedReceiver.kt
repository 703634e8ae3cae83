/*
 * Listens for two notification-manager broadcasts about do-not-disturb state and posts a
 * NotificationModeChangedEvent. The emitter is built from the app's event repository when the
 * receiver is constructed.
 */
package com.evvania.issues

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.events.NotificationModeChangedEvent
import app.di.ComponentHolder

/**
 * Both handled intent actions exist from API 23, which this annotation targets.
 */
@TargetApi(Build.VERSION_CODES.M)
class NotificationModeChangedReceiver : BroadcastReceiver() {
    lateinit var notificationModeChangedNotifier: AndroidEventEmitterHolder

    /**
     * The lateinit field is always assigned here at construction, before onReceive can run.
     */
    init {
        notificationModeChangedNotifier =
            AndroidEventEmitterHolder(
                ComponentHolder.daggerComponentsProvider.appComponent.eventRepositoryProvider.get() as KeyedEventRepositoryImpl
            )
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // A change of interruption filter and a change of policy access both post the same
        // payload-free event; any other action is ignored.
        if (action == NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED) {
            notificationModeChangedNotifier.androidEventEmitter
                .postEvent(NotificationModeChangedEvent)
        } else if (action == NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED) {
            notificationModeChangedNotifier.androidEventEmitter
                .postEvent(NotificationModeChangedEvent)
        }
    }
}
