/*
 * Supplies the two DI connection modules passed at construction as a BaseDiModule collection, with
 * the Android module first and the notification-listener module second.
 */
package com.evvania.platform.di

import com.dorrarex.platform.components.common.di.android.AndroidDiConnectionModule
import com.dorrarex.platform.components.common.di.core.BaseDiModule
import com.dorrarex.platform.components.notificationlistener.di.ComponentsNotificationListenerDiConnectionModule

class PlatformDiModulesSupplier(private val androidModule: AndroidDiConnectionModule, private val notificationListenerModule: ComponentsNotificationListenerDiConnectionModule) : () -> Collection<BaseDiModule> {
    override fun invoke(): Collection<BaseDiModule> {
        // Each call builds a new list in this fixed order.
        return listOf(*arrayOf<BaseDiModule>(
            androidModule, notificationListenerModule
        ))
    }
}
