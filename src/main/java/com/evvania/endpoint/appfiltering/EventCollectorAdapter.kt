/*
 * Bridges event flows to AppControlStateController: kind 0 passes each value to onLicenseEvent,
 * and any other kind passes it to onAppControlChangedEvent. Both handlers re-run
 * updateAppControlState. equals and hashCode go through getFunctionDelegate, so two adapters with
 * the same controller and target method compare equal.
 */
package com.evvania.endpoint.appfiltering

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import app.license.LicenseEvent

class EventCollectorAdapter(private val controller: AppControlStateController, private val kind: Int) :
    FlowCollector<Any?>, FunctionAdapter {

    override suspend fun emit(value: Any?) {
        when (kind) {
            // Each cast throws ClassCastException on a value of another type, and on null, because
            // both target types are non-null.
            0 -> controller.onLicenseEvent(value as LicenseEvent)
            else -> controller.onAppControlChangedEvent(value as AppControlEvent)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is FlowCollector<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            0 -> AdaptedFunctionReference(
                2,
                controller,
                AppControlStateController::class.java,
                "onLicenseEvent",
                "onLicenseEvent(Lcom/evvania/licensing/LicenseEvent;)V",
                4
            )
            else -> AdaptedFunctionReference(
                2,
                controller,
                AppControlStateController::class.java,
                "onAppControlChangedEvent",
                "onAppControlChangedEvent(Lcom/evvania/endpoint/appfiltering/AppControlEvent;)V",
                4
            )
        }
    }
}
