package com.dorrarex.platform.components.notificationlistener.impl

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import notificationlistener.NotificationEventListener

/**
 * The notification listener service component of the application: whether it may be used and
 * the screen where the user grants it access to notifications.
 */
class NotificationEventListenerImpl(val context: Application) : NotificationEventListener {

    val componentName = ComponentName(context, MtpNotificationListenerService::class.java)

    private val mutableEnabledState = MutableStateFlow(isComponentEnabled())

    /** The listener component is not disabled in the package manager. */
    val enabledState: StateFlow<Boolean> = mutableEnabledState

    private fun isComponentEnabled(): Boolean =
        context.packageManager.getComponentEnabledSetting(componentName) !=
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED

    /** Reads the component state again, e.g. after returning from the settings screen. */
    fun refresh() {
        mutableEnabledState.value = isComponentEnabled()
    }

    /** Opens the system screen where access to notifications is granted to this listener. */
    fun createEnableIntent(): Intent {
        val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
        intent.putExtra(":settings:fragment_args_key", componentName.flattenToString())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
