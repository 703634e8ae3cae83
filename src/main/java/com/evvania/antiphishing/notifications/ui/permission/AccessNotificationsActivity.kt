/*
 * Shows a screen that asks the user to grant notification access and closes itself once that
 * access is present. onCreate first builds the component graph, then takes the notifications
 * facade from the facade component and stores it in facade. Only after that does it call
 * super.onCreate and set the Compose content. That content gets two handlers: enable opens the
 * listener's enable intent and disable finishes the activity. Each onResume checks access again,
 * so returning from the settings screen with access granted closes the activity.
 */
package com.evvania.antiphishing.notifications.ui.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.internal.Preconditions as Checks
import com.dorrarex.composeview.BaseComponentActivity
import com.dorrarex.platform.components.notificationlistener.impl.NotificationEventListenerImpl
import com.evvania.antiphishing.di.AntiPhishingComponentHolder as AntiPhishingDi
import com.evvania.antiphishing.notifications.NotificationsFacade
import com.evvania.antiphishing.notifications.NotificationsAntiPhishingFacadeImpl as NotificationsFacadeImpl
import component.FacadeComponentImpl
import componentprovider.FacadeComponentProvider
import app.di.ComponentHolder as ComponentsProviderHolder
import startup.ComponentsInitializer

class AccessNotificationsActivity : BaseComponentActivity() {

    /**
     * Assigned in onCreate before any content exists. onResume and onEnableClick read it, so they
     * depend on onCreate having run first.
     */
    lateinit var facade: NotificationsFacade

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the components provider has not been initialized yet
        ComponentsProviderHolder.daggerComponentsProvider
        ComponentsInitializer.initialize()
        AntiPhishingDi.componentLazy
        val component = FacadeComponentProvider.provide()
        val notificationsFacade = (component as FacadeComponentImpl).notificationsFacade()
        // Throws if the provided facade is null, so facade is never assigned a null value.
        Checks.checkNotNullFromProvides(notificationsFacade)
        facade = notificationsFacade
        super.onCreate(savedInstanceState)
        setContent {
            // Method references route the screen's enable and disable buttons to the two private
            // handlers below.
            AccessNotificationsScreen(::onEnableClick, ::onDisableClick)
        }
    }

    override fun onResume() {
        super.onResume()
        // Once access is granted (back from the system settings) the screen has done its job and
        // closes; the cast fails for other facade implementations.
        if ((this.facade as NotificationsFacadeImpl).isAccessGranted()) {
            finish()
        }
    }

    private fun onEnableClick() {
        (facade as NotificationsFacadeImpl).eventListenerHolder.value.let {
            val listener = it as NotificationEventListenerImpl
            // When enabledState is false, the tap does nothing.
            if (listener.enabledState.value) {
                val componentStatus = listener.context
                    .packageManager
                    .getComponentEnabledSetting(listener.componentName)
                // The access settings are opened only while the listener component is not disabled
                if (componentStatus != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    // Uses the listener's own context and intent. Whether access was actually
                    // granted is checked afterwards by onResume.
                    listener.context.startActivity(listener.createEnableIntent())
                }
            }
        }
    }

    private fun onDisableClick() {
        // Declining only finishes the activity and changes no settings.
        finish()
    }
}
