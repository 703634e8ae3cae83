/*
 * Adapts settings-change notifications to one of AppFilteringController's handlers, chosen by
 * kind, and gives each listener an identity based on the controller method it targets.
 * settingChanged does the work, while equals and hashCode compare only the getFunctionDelegate
 * results, so subscription bookkeeping treats two listeners as the same when their delegates
 * match.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.kmsshared.settings.SettingsSubscriber

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class AppControlSettingsListener(
    private val controller: AppFilteringController,
    private val kind: Int
) : SettingsSubscriber, FunctionAdapter {

    override fun settingChanged() {
        when (kind) {
            0 -> controller.onAppControlSettingsChanged()
            1 -> controller.onDeviceOwnerOrWorkProfileHiddenAppsChanged()
            // Kind 2 queues AppFilteringRunnable kind 6, which falls to that runnable's else
            // branch and calls release when the handler runs it, while onAppControlSettingsChanged
            // runs at once on the notifying thread.
            2 -> {
                val target = controller
                val runnable = AppFilteringRunnable(target, kind = 6)
                target.handler.post(runnable)
                target.onAppControlSettingsChanged()
            }
            else -> controller.onDeviceOwnerOrWorkProfileHiddenAppsChanged()
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is SettingsSubscriber && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        // Kind 1 and every kind from 3 up build the same reference, so a kind-1 and a kind-3
        // listener on one controller compare equal and share a hash code.
        return when (kind) {
            0 -> FunctionReferenceImpl(
                0,
                controller,
                AppFilteringController::class.java,
                "onAppControlSettingsChanged",
                "onAppControlSettingsChanged()V",
                0
            )
            1 -> FunctionReferenceImpl(
                0,
                controller,
                AppFilteringController::class.java,
                "onDeviceOwnerOrWorkProfileHiddenAppsChanged",
                "onDeviceOwnerOrWorkProfileHiddenAppsChanged()V",
                0
            )
            2 -> FunctionReferenceImpl(
                0,
                controller,
                AppFilteringController::class.java,
                "onDeviceOwnerHiddenAppsChanged",
                "onDeviceOwnerHiddenAppsChanged()V",
                0
            )
            else -> FunctionReferenceImpl(
                0,
                controller,
                AppFilteringController::class.java,
                "onDeviceOwnerOrWorkProfileHiddenAppsChanged",
                "onDeviceOwnerOrWorkProfileHiddenAppsChanged()V",
                0
            )
        }
    }
}
