/*
 * Passes to the upstream collector only package events whose kind is InstalledAppEventKind; any
 * value that is not such an event makes the cast throw.
 */
package com.evvania.endpoint.appfiltering

import app.packages.AppEvent as InstalledPackagesEvent
import app.packages.InstalledAppEventKind
import kotlinx.coroutines.flow.FlowCollector

class FilteredEventCollector(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event = value as InstalledPackagesEvent
        if (event.kind is InstalledAppEventKind) {
            upstream.emit(value)
        }
    }
}
