/*
 * Adapts package-event handlers to FlowCollector, picked by kind: 0 routes each event to
 * AppCategoryManager.onApplicationInstalled, while 1 and every other value route it to
 * AppFilteringController.onInstalledPackagesEvent. Each emitted value is cast to the package event
 * type, so other values throw. Identity is defined through getFunctionDelegate, so two collectors
 * for the same receiver and kind count as equal.
 */
package com.evvania.endpoint.appfiltering

import app.packages.AppEvent as InstalledPackagesEvent
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class InstalledPackagesEventCollector(
    private val receiver: Any,
    private val kind: Int,
) :
    FlowCollector<Any?>, FunctionAdapter {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> (receiver as AppFilteringController).onInstalledPackagesEvent(
                value as InstalledPackagesEvent
            )

            // onApplicationInstalled itself drops non-install kinds, so this route needs no filter
            // before it.
            0 -> (receiver as AppCategoryManager).onApplicationInstalled(
                value as InstalledPackagesEvent
            )

            else -> (receiver as AppFilteringController).onInstalledPackagesEvent(
                value as InstalledPackagesEvent
            )
        }
    }

    /**
     * Builds a fresh reference object on each call that names the handler method and its bound
     * receiver; equals and hashCode compare these rather than the collector instances.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            1 -> AdaptedFunctionReference(
                2,
                receiver as AppFilteringController,
                AppFilteringController::class.java,
                "onInstalledPackagesEvent",
                "onInstalledPackagesEvent(Lkes/core/broadcasts/api/packages/InstalledPackagesEvent;)V",
                4
            )

            0 -> AdaptedFunctionReference(
                2,
                receiver as AppCategoryManager,
                AppCategoryManager::class.java,
                "onApplicationInstalled",
                "onApplicationInstalled(Lkes/core/broadcasts/api/packages/InstalledPackagesEvent;)V",
                4
            )

            else -> AdaptedFunctionReference(
                2,
                receiver as AppFilteringController,
                AppFilteringController::class.java,
                "onInstalledPackagesEvent",
                "onInstalledPackagesEvent(Lkes/core/broadcasts/api/packages/InstalledPackagesEvent;)V",
                4
            )
        }
    }

    /**
     * Only another FlowCollector that is also a FunctionAdapter can be equal, and then only when
     * the delegates match. Kind 1 and the default branch give identical results.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            1 -> {
                if (other is FlowCollector<*> && other is FunctionAdapter) {
                    getFunctionDelegate() == other.getFunctionDelegate()
                } else {
                    false
                }
            }

            0 -> {
                if (other is FlowCollector<*> && other is FunctionAdapter) {
                    return getFunctionDelegate() == other.getFunctionDelegate()
                } else {
                    return false
                }
            }

            else -> {
                if (other is FlowCollector<*> && other is FunctionAdapter) {
                    return getFunctionDelegate() == other.getFunctionDelegate()
                } else {
                    return false
                }
            }
        }
    }

    /**
     * Matches equals, so equal delegates give equal hashes.
     */
    override fun hashCode(): Int {
        return when (kind) {
            1 -> getFunctionDelegate().hashCode()
            0 -> getFunctionDelegate().hashCode()
            else -> getFunctionDelegate().hashCode()
        }
    }

}
