/*
 * Forwards to the wrapped collector only the events whose kind is an InstalledAppEventKind and
 * drops all others.
 */
package com.fenvevel.kiosk.updating

import app.packages.InstalledAppEventKind
import app.packages.AppEvent as InstalledPackagesEvent
import kotlinx.coroutines.flow.FlowCollector

class InstalledPackagesFilterCollector(
    private val flowCollector: FlowCollector<InstalledPackagesEvent>
) : FlowCollector<InstalledPackagesEvent> {
    override suspend fun emit(value: InstalledPackagesEvent) {
        if (value.kind is InstalledAppEventKind) {
            flowCollector.emit(value)
        }
    }
}
