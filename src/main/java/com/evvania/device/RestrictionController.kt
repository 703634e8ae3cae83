/*
 * Shared lifecycle for the restriction controllers. start() and stop() flip the atomic active
 * flag, so a second start() without stop(), or a stop() without start(), does nothing. They also
 * manage one composite subscription that calls refresh() whenever a watched setting changes.
 * refresh() applies the restriction, or deactivates it when isDeviceOwnerRestricted is false.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.SubscribableSetting
import app.logging.AccessibilityController.Companion.isDeviceOwnerRestricted
import app.license.LicenseController
import java.util.concurrent.atomic.AtomicBoolean

abstract class RestrictionController(
    val licenseController: LicenseController
) {
    val active = AtomicBoolean(false)
    private var subscription: CompositeSettingSubscription? = null

    fun start() {
        if (active.compareAndSet(false, true)) {
            val settingSubjects = getSettingSubjects()
            // With no subjects no subscription is made, so refresh() runs only when it is called
            // from outside.
            if (settingSubjects.isNotEmpty()) {
                subscription = CompositeSettingSubscription(
                    { refresh() },
                    settingSubjects
                )
            }
            onStart()
        }
    }

    protected open fun onStart() = Unit

    fun stop() {
        if (active.compareAndSet(true, false)) {
            // The restriction is undone before unsubscribing, because no later setting change will
            // reach refresh() after this point.
            onDeactivate()
            subscription?.unsubscribeAll()
            subscription = null
            onStop()
        }
    }

    protected open fun onStop() = Unit

    open fun refresh() {
        if (active.get()) {
            if (isDeviceOwnerRestricted(this, licenseController).not()) {
                onDeactivate()
            } else {
                apply()
            }
        }
    }

    protected abstract fun getSettingSubjects(): List<SubscribableSetting>

    protected abstract fun apply()

    protected abstract fun onDeactivate()
}
